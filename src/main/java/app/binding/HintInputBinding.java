/*
 * Exposes an entry field, an action button and a top label as fields; the constructor takes seven
 * views and keeps three of them.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import it.rensarex.identitel.RensaRexEditText;

public final class HintInputBinding {

    @NonNull
    public final RensaRexEditText input;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView labelText;


    /**
     * secondaryInput fills input, primaryAction fills actionButton and topLabel fills labelText;
     * the root, app bar container, status label and top section are taken but not stored.
     */
    public HintInputBinding(@NonNull ConstraintLayout rootLayout,
                            @Nullable AppBarLayout appBarContainer,
                            @Nullable RensaRexEditText secondaryInput,
                            @NonNull AppCompatButton primaryAction,
                            @NonNull AppCompatTextView topLabel,
                            @Nullable AppCompatTextView statusLabel,
                            @NonNull ConstraintLayout topSection) {
        this.input = secondaryInput;
        this.actionButton = primaryAction;
        this.labelText = topLabel;
    }

}
