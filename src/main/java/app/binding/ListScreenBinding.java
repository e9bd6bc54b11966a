/*
 * Exposes a list screen's list and three texts as fields. The constructor receives nine views and
 * stores four, leaving out the root, header container, loading text, count text and foot section.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class ListScreenBinding {

    @Nullable
    public final RecyclerView itemList;

    @NonNull
    public final AppCompatTextView headerText;

    @Nullable
    public final AppCompatTextView subheaderText;

    @Nullable
    public final AppCompatTextView footerText;


    /**
     * The field headerText comes from the parameter of the same name, the sixth argument, not from
     * loadingText; centerText fills subheaderText and footNote fills footerText.
     */
    public ListScreenBinding(@NonNull ConstraintLayout rootLayout,
                             @Nullable AppBarLayout headerContainer,
                             @NonNull RecyclerView listContainer,
                             @NonNull AppCompatTextView loadingText,
                             @Nullable AppCompatTextView countText,
                             @Nullable AppCompatTextView headerText,
                             @Nullable AppCompatTextView centerText,
                             @NonNull AppCompatTextView footNote,
                             @Nullable ConstraintLayout footSection) {
        this.itemList = listContainer;
        this.headerText = headerText;
        this.subheaderText = centerText;
        this.footerText = footNote;
    }

}
