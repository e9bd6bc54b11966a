/*
 * Exposes a review screen's status text, amount entry field and confirm and cancel buttons; the
 * constructor drops the root, toolbar container and label text.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import it.rensarex.identitel.RensaRexEditText;

public final class ReviewBinding {

    @NonNull
    public final TextView statusText;

    @NonNull
    public final RensaRexEditText amountInput;

    @NonNull
    public final AppCompatButton confirmButton;

    @Nullable
    public final AppCompatButton cancelButton;

    /**
     * Pairing is by position: title fills statusText, inputField fills amountInput, submitButton
     * fills confirmButton and backButton fills cancelButton, which may be null.
     */
    public ReviewBinding(@NonNull ConstraintLayout rootLayout,
                         @Nullable AppBarLayout toolbarContainer,
                         @NonNull TextView title,
                         @NonNull RensaRexEditText inputField,
                         @Nullable AppCompatTextView labelText,
                         @NonNull AppCompatButton submitButton,
                         @Nullable AppCompatButton backButton) {
        this.statusText = title;
        this.amountInput = inputField;
        this.confirmButton = submitButton;
        this.cancelButton = backButton;
    }
}
