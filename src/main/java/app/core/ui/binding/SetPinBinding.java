/*
 * Holds fragment_set_pin's views as final fields filled once by the constructor. actionButton and
 * input are not extra views but second references to confirmPin and insertPin, so anything done
 * through either name acts on the same field.
 */
package app.core.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import it.rensarex.identitel.RensaRexEditText;

/**
 * Views of fragment_set_pin. The error consumers reach the confirm field as actionButton and the
 * first PIN field as input.
 */
public final class SetPinBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final RensaRexEditText confirmPin;

    @NonNull
    public final RensaRexEditText insertPin;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final AppCompatTextView firstDescription;

    @NonNull
    public final AppCompatTextView secondDescription;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final RensaRexEditText actionButton;

    @NonNull
    public final RensaRexEditText input;

    public SetPinBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
                         @NonNull RensaRexEditText confirmPin, @NonNull RensaRexEditText insertPin,
                         @NonNull AppCompatButton nextButton, @NonNull AppCompatTextView firstDescription,
                         @NonNull AppCompatTextView secondDescription, @NonNull AppCompatTextView title,
                         @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.confirmPin = confirmPin;
        this.insertPin = insertPin;
        this.nextButton = nextButton;
        this.firstDescription = firstDescription;
        this.secondDescription = secondDescription;
        this.title = title;
        // The aliases take the constructor arguments, not the fields, so they match confirmPin and
        // insertPin whatever order the assignments above are in.
        this.actionButton = confirmPin;
        this.input = insertPin;
    }
}
