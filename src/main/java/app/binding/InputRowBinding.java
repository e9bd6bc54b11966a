/*
 * Exposes an entry field, an action button and a top label as fields, keeping three of the seven
 * views the constructor receives.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import it.rensarex.identitel.RensaRexEditText;

public final class InputRowBinding {

    @NonNull
    public final RensaRexEditText input;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView labelText;


    /**
     * secondaryEntry fills input, primaryButton fills actionButton and topLabel fills labelText;
     * the root, app bar container, bottom label and top section are taken but not stored.
     */
    public InputRowBinding(@NonNull ConstraintLayout rootLayout,
                           @Nullable AppBarLayout appBarContainer,
                           @NonNull RensaRexEditText secondaryEntry,
                           @NonNull AppCompatButton primaryButton,
                           @NonNull AppCompatTextView topLabel,
                           @Nullable AppCompatTextView bottomLabel,
                           @NonNull ConstraintLayout topSection) {
        this.input = secondaryEntry;
        this.actionButton = primaryButton;
        this.labelText = topLabel;
    }

}
