/*
 * Collects the views of a history screen: two list containers, an empty-state text, a list, two
 * date texts and two summary texts. The constructor keeps eight of its eleven views; the root,
 * header container and container layout are not stored.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class HistoryBinding {

    @NonNull
    public final LinearLayoutCompat listContainer;

    @NonNull
    public final AppCompatTextView emptyText;

    @NonNull
    public final LinearLayoutCompat filterContainer;

    @NonNull
    public final RecyclerView transactionList;

    @NonNull
    public final TextView dateFromText;

    @NonNull
    public final TextView dateToText;

    @NonNull
    public final AppCompatTextView totalText;

    @Nullable
    public final AppCompatTextView countText;

    /**
     * Parameters and fields are paired by position, not by name, so for example headerText fills
     * emptyText, statusText fills totalText and actionButton fills countText.
     */
    public HistoryBinding(@NonNull ConstraintLayout rootLayout,
                          @Nullable AppBarLayout headerContainer,
                          @NonNull LinearLayoutCompat listFrame,
                          @NonNull AppCompatTextView headerText,
                          @NonNull LinearLayoutCompat listContainer,
                          @NonNull RecyclerView recyclerList,
                          @Nullable TextView fromDate,
                          @Nullable TextView toDate,
                          @Nullable AppCompatTextView statusText,
                          @NonNull AppCompatTextView actionButton,
                          @Nullable ConstraintLayout containerLayout) {
        this.listContainer = listFrame;
        this.emptyText = headerText;
        // The parameter called listContainer lands in filterContainer, while the field
        // listContainer comes from listFrame; reading by name alone would mix the two up.
        this.filterContainer = listContainer;
        this.transactionList = recyclerList;
        this.dateFromText = fromDate;
        this.dateToText = toDate;
        this.totalText = statusText;
        this.countText = actionButton;
    }
}
