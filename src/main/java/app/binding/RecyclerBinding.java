/*
 * Exposes only the list of a screen whose layout also has a root, a toolbar and a detail
 * container; the constructor stores the recycler and ignores the other three views.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class RecyclerBinding {

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(@NonNull ConstraintLayout rootView,
                           @NonNull AppBarLayout toolbar,
                           @Nullable ConstraintLayout detailContainer,
                           @NonNull RecyclerView recycler) {
        this.recyclerView = recycler;
    }

}
