/*
 * Flattens a list into an Observable of its elements. A null list throws "source is null", and an
 * empty list completes without items.
 */
package app.auth.pin;

import java.util.List;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class ListToObservableFunction implements Function {

    public static final ListToObservableFunction INSTANCE = new ListToObservableFunction();

    @Override
    public final Object apply(Object o) {
        List instances = (List) o;
        if (instances == null) {
            throw new NullPointerException("source is null");
        }
        return Observable.fromIterable(instances);
    }
}
