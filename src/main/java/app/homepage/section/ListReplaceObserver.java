/*
 * Observer that keeps a shared list in step with each emitted list by clearing it and adding every
 * new element.
 */
package app.homepage.section;

import java.util.List;
import androidx.lifecycle.Observer;

public final class ListReplaceObserver implements Observer {

    public final List list;

    public ListReplaceObserver(List list2) {
        this.list = list2;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        List list = this.list;
        List values = (List) obj;
        // The same list instance is reused, so every holder of it sees the new contents. Because
        // clearing comes first, a null emission leaves the list empty before addAll throws.
        list.clear();
        list.addAll(values);
    }
}
