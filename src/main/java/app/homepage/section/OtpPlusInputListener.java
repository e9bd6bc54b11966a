/*
 * Reacts to changes in OtpPlusFragment's OTP cells. It records whether the cells hold a valid code
 * and enables the confirm button only when the OTP has also been sent, switching the button's
 * background between default and grey to match. The fragment's isOtpSent and isOtpReady flags are
 * the shared state, and this listener writes only isOtpReady.
 */
package app.homepage.section;

import android.content.res.Resources;

import androidx.appcompat.widget.AppCompatButton;

import com.scrignosa.R;

import it.rensarex.identitel.RensaRexEditTextCells;
import it.rensarex.identitel.homepage.section.OtpPlusFragment;
import androidx.core.content.res.ResourcesCompat;

public class OtpPlusInputListener implements RensaRexEditTextCells.MoveOnLastCellListener {
    public final OtpPlusFragment fragment;

    public OtpPlusInputListener(OtpPlusFragment otpPlusFragment) {
        this.fragment = otpPlusFragment;
    }

    @Override // it.rensarex.identitel.RensaRexEditTextCells.MoveOnLastCellListener
    public void onCellsValidChanged(boolean z) {
        OtpPlusFragment fragment = this.fragment;
        fragment.isOtpReady = z;
        AppCompatButton button = fragment.binding.confirmButton;
        Resources resources = fragment.getResources();
        // The same isOtpSent && isOtpReady test chooses both the drawable and the enabled state,
        // so the two stay in sync. For example, a ready but unsent code gives a grey, disabled
        // button.
        button.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, (fragment.isOtpSent && fragment.isOtpReady) ? R.drawable.bg_button_default : R.drawable.bg_button_grey, fragment.requireActivity().getTheme()));
        fragment.binding.confirmButton.setEnabled(fragment.isOtpSent && fragment.isOtpReady);
        // When the input becomes valid, focus moves to the first cell. That cell is made focusable
        // and enabled first, because requestFocus has no effect on a view that is not focusable.
        if (fragment.isOtpReady) {
            RensaRexEditTextCells cells = fragment.binding.otpCells;
            cells.cellViews[0].setFocusable(true);
            cells.cellViews[0].setEnabled(true);
            cells.cellViews[0].setSelected(true);
            cells.cellViews[0].requestFocus();
        }
    }

    @Override // it.rensarex.identitel.RensaRexEditTextCells.MoveOnLastCellListener
    public void onLastCellCleared() {
    }

    @Override // it.rensarex.identitel.RensaRexEditTextCells.MoveOnLastCellListener
    public void onLastCellFilled() {
        // Filling the last cell ends input on the cell widget.
        this.fragment.binding.otpCells.finishInput();
    }
}
