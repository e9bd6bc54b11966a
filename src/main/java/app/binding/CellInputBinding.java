/*
 * Wraps a single cell-entry row and its action button as public fields; of the seven views passed
 * in, only the button and the cell row are kept.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class CellInputBinding {

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final RensaRexEditTextCells cellInput;

    /** actionButton under the name the signature listener uses. */
    public final AppCompatButton submitButton;

    /**
     * primaryAction is stored in both actionButton and submitButton, so either name reaches the
     * same button; the root, app bar container and the three text views are dropped.
     */
    public CellInputBinding(@NonNull ConstraintLayout rootLayout,
                            @Nullable AppCompatButton primaryAction,
                            @Nullable AppBarLayout appBarContainer,
                            @NonNull RensaRexEditTextCells cellEditText,
                            @Nullable AppCompatTextView cellLabel,
                            @Nullable AppCompatTextView cellHint,
                            @Nullable AppCompatTextView cellDescription) {
        this.actionButton = primaryAction;
        this.cellInput = cellEditText;
        this.submitButton = primaryAction;
    }
}
