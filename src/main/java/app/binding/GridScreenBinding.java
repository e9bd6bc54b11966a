/*
 * Holds the views of a screen with two buttons, a panel, several texts, a content frame and a
 * list. The constructor stores each kept view under a layout-oriented name and again under the
 * names the push detail screen reads, so both field groups share the same objects and a change
 * made through one is seen through the other. The root container, header bar and action container
 * are taken and not stored.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class GridScreenBinding {

    @NonNull
    public final AppCompatButton leftButton;

    @Nullable
    public final AppCompatButton rightButton;

    @Nullable
    public final ConstraintLayout  panelLayout;

    @Nullable
    public final AppCompatTextView titleText;

    @Nullable
    public final AppCompatTextView subtitleText;

    @Nullable
    public final FrameLayout contentFrame;

    @Nullable
    public final RecyclerView gridList;

    @Nullable
    public final AppCompatTextView footerText;

    @Nullable
    public final AppCompatTextView bottomText;

    // The names the push detail screen reads: its buttons, texts, list and the loading/details views.
    public final AppCompatButton cancelButton;
    public final AppCompatTextView authorizeButton, title, hint, subtitle;
    public final RecyclerView recyclerView;
    public final FrameLayout progressLoading, loadingView;
    public final ConstraintLayout operationDetails, contentView;

    /**
     * Fields are filled by position rather than by parameter name: statusText lands in titleText
     * and hint, amountText in subtitleText and title, and errorText in footerText and subtitle.
     */
    public GridScreenBinding(@NonNull FrameLayout rootContainer,
                             @Nullable AppBarLayout headerBar,
                             @Nullable AppCompatButton leftButton,
                             @NonNull AppCompatButton rightButton,
                             @Nullable ConstraintLayout keyboardLayout,
                             @Nullable AppCompatTextView statusText,
                             @Nullable AppCompatTextView amountText,
                             @Nullable FrameLayout previewContainer,
                             @Nullable LinearLayoutCompat actionContainer,
                             @Nullable RecyclerView transferList,
                             @Nullable AppCompatTextView errorText,
                             @Nullable AppCompatTextView descriptionText,
                             @Nullable FrameLayout resultFrame) {
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.panelLayout = keyboardLayout;
        this.titleText = statusText;
        this.subtitleText = amountText;
        this.contentFrame = previewContainer;
        this.gridList = transferList;
        this.footerText = errorText;
        this.bottomText = descriptionText;
        this.cancelButton = rightButton;
        // authorizeButton shares its view with bottomText: both hold descriptionText.
        this.authorizeButton = descriptionText;
        this.title = amountText;
        this.hint = statusText;
        this.subtitle = errorText;
        this.recyclerView = transferList;
        // Chained assignments give progressLoading and loadingView the preview frame already held
        // in contentFrame; the next line does the same for the keyboard layout held in
        // panelLayout.
        this.progressLoading = this.loadingView = previewContainer;
        this.operationDetails = this.contentView = keyboardLayout;
    }

}
