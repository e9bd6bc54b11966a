/*
 * Gives the PIN sheet's code direct references to the views it works with, so they are read as
 * fields rather than looked up. The constructor only stores what it is handed, so each field is
 * exactly the view the caller passed and is never replaced.
 */
package app.auth.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of bottom_sheet_layout (the PIN dialog) that PinDialog and its helpers use.
 */
public final class BottomSheetBinding {

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final ConstraintLayout errorContainer;

    @NonNull
    public final AppCompatTextView errorText;

    /**
     * The PIN entry field; nothing here reads, masks or clears its text, so that is left to the
     * code holding the binding.
     */
    @NonNull
    public final AppCompatEditText userPin;

    public BottomSheetBinding(@NonNull LinearLayoutCompat rootView,
                              @NonNull LinearLayout arrow,
                              @NonNull AppCompatTextView description,
                              @NonNull AppCompatButton confirmButton,
                              @NonNull ConstraintLayout errorContainer,
                              @NonNull AppCompatTextView errorText,
                              @NonNull LinearLayoutCompat container,
                              @NonNull AppCompatEditText userPin,
                              @NonNull LinearLayoutCompat userPinLayout) {
        this.confirmButton = confirmButton;
        this.errorContainer = errorContainer;
        this.errorText = errorText;
        this.userPin = userPin;
    }
}
