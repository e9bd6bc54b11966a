/*
 * Gives field access to a list screen's list and two header texts; the root layout and app bar
 * container passed to the constructor are not kept.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class ListBinding {

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView countText;

    /**
     * Paired by position: listContainer becomes itemList, headerText becomes titleText and
     * totalText becomes countText.
     */
    public ListBinding(@NonNull LinearLayoutCompat rootLayout,
                       @Nullable AppBarLayout appBarContainer,
                       @NonNull RecyclerView listContainer,
                       @NonNull AppCompatTextView headerText,
                       @NonNull AppCompatTextView totalText) {
        this.itemList = listContainer;
        this.titleText = headerText;
        this.countText = totalText;
    }

}
