/*
 * Exposes a simple form's button and three text views as fields. The constructor takes the whole
 * layout's views and keeps four of them; the root, toolbar container and button layout are not
 * stored.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class FormBinding {

    @Nullable
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatButton submitButton;

    @Nullable
    public final AppCompatTextView hintText;

    @Nullable
    public final AppCompatTextView detailText;

    /**
     * Parameter order differs from field order: label goes to labelText, actionButton to
     * submitButton, helperText to hintText and subtitleText to detailText.
     */
    public FormBinding(@NonNull ConstraintLayout rootLayout,
                       @Nullable AppBarLayout toolbarContainer,
                       @Nullable AppCompatTextView label,
                       @NonNull AppCompatButton actionButton,
                       @Nullable AppCompatTextView helperText,
                       @Nullable AppCompatTextView subtitleText,
                       @Nullable ConstraintLayout buttonLayout) {
        this.labelText = label;
        this.submitButton = actionButton;
        this.hintText = helperText;
        this.detailText = subtitleText;
    }
}
