/*
 * Cell listener for OtpSignFragment. Filling the last cell hides the keyboard, clearing it does
 * nothing, and each validity change sets isOtpSent along with the submit button's background and
 * enabled state.
 */
package app.homepage.section;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.scrignosa.R;

import it.rensarex.identitel.RensaRexEditTextCells;
import it.rensarex.identitel.homepage.section.OtpSignFragment;
import androidx.core.content.res.ResourcesCompat;

public class OtpSignCellListener implements RensaRexEditTextCells.MoveOnLastCellListener {

    public final OtpSignFragment fragment;

    public OtpSignCellListener(OtpSignFragment fragment1) {
        fragment = fragment1;
    }

    /**
     * Only hides the keyboard, using flag 2 (HIDE_NOT_ALWAYS). Unlike the OtpPlus listener, it
     * moves no focus and sets no click listener.
     */
    @Override
    public void onLastCellFilled() {
        ((InputMethodManager) fragment.requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.requireActivity().getCurrentFocus().getWindowToken(), 2);
    }

    @Override
    public void onLastCellCleared() {
        //nothing to do here
    }

    @Override
    public void onCellsValidChanged(boolean valid) {
        OtpSignFragment dialog = fragment;
        // The button follows isOtpSent alone. valid true gives bg_button_default and enables the
        // button; false gives bg_button_grey and disables it.
        dialog.isOtpSent = valid;
        dialog.binding.submitButton.setBackgroundDrawable(ResourcesCompat.getDrawable(dialog.getResources(), dialog.isOtpSent ? R.drawable.bg_button_default : R.drawable.bg_button_grey, dialog.requireActivity().getTheme()));
        dialog.binding.submitButton.setEnabled(dialog.isOtpSent);
    }
}
