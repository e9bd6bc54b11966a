/*
 * Holds the views of a two-row cell-entry form so callers can reach them as fields. The
 * constructor receives every view of the layout but keeps only the button and the two cell rows;
 * the other parameters are taken and not stored.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import it.rensarex.identitel.RensaRexEditTextCells;

public final class CellFormBinding {

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final RensaRexEditTextCells cellOne;

    @NonNull
    public final RensaRexEditTextCells cellTwo;

    /** The same views under the names the OTP+ listeners use: otpCells is the second row. */
    public final AppCompatButton submitButton;
    public final RensaRexEditTextCells cellsFirst, cellsSecond, otpCells;


    /**
     * Each kept view is stored twice, once under each naming scheme, so both field sets point at
     * the same objects: a listener set through submitButton is the one confirmButton shows.
     */
    public CellFormBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull AppCompatButton primaryAction,
                           @Nullable AppBarLayout headerContainer,
                           @NonNull RensaRexEditTextCells firstField,
                           @Nullable AppCompatTextView labelOne,
                           @Nullable AppCompatTextView hintOne,
                           @Nullable AppCompatTextView subtitleOne,
                           @NonNull RensaRexEditTextCells secondField,
                           @Nullable AppCompatTextView sectionTag) {
        this.confirmButton = primaryAction;
        this.cellOne = firstField;
        this.cellTwo = secondField;
        this.submitButton = primaryAction;
        this.cellsFirst = firstField;
        // Chained assignment: cellsSecond and otpCells both receive secondField, the same object
        // as cellTwo.
        this.cellsSecond = this.otpCells = secondField;
    }

}
