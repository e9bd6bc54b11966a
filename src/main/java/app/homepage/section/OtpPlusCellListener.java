/*
 * Cell listener for the OtpPlusFragment form, which has two rows of cells: cellsFirst is read as
 * otp and cellsSecond as firma. Filling the last cell hides the keyboard, focuses the submit
 * button and sets its click to run validateAndSubmit. Clearing the last cell returns focus to the
 * final cell of cellsFirst. The submit button is enabled only while both isOtpSent and isOtpReady
 * are true. Input with five characters in each row goes to submitRequest with an OtpFlowNavigator.
 */
package app.homepage.section;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.auth.pin.MessageDialog;
import app.exception.MessageException;

import it.rensarex.identitel.RensaRexEditTextCells;
import it.rensarex.identitel.homepage.section.OtpPlusFragment;
import androidx.core.content.res.ResourcesCompat;

public class OtpPlusCellListener implements RensaRexEditTextCells.MoveOnLastCellListener {

    public final OtpPlusFragment fragment;

    public OtpPlusCellListener(OtpPlusFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the keyboard twice, before and after focus moves to the submit button, and each call
     * reads getCurrentFocus() at that moment. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    @Override
    public void onLastCellFilled() {
        ((InputMethodManager) fragment.requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.requireActivity().getCurrentFocus().getWindowToken(), 2);
        fragment.binding.submitButton.setFocusable(true);
        fragment.binding.submitButton.requestFocus();
        ((InputMethodManager) fragment.requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.requireActivity().getCurrentFocus().getWindowToken(), 2);
        // Each fill installs a new click listener that replaces the previous one, so repeated
        // fills do not stack handlers. The Callback exit hook runs on both success and failure.
        fragment.binding.submitButton.setOnClickListener(v -> {
            Callback.onClick_ENTER(v);
            try {
                validateAndSubmit(v);
                Callback.onClick_EXIT();
            } catch (Throwable e) {
                Callback.onClick_EXIT();
                throw e;
            }
        });
        fragment.binding.cellsSecond.getClass();
    }

    /**
     * Puts focus back on the last cell of cellsFirst at index maxCells - 1, for example index 4
     * when maxCells is 5. The cell is made focusable, enabled and selected before it takes focus.
     */
    @Override
    public void onLastCellCleared() {
        fragment.binding.cellsFirst.cells[fragment.binding.cellsFirst.maxCells - 1].setFocusable(true);
        fragment.binding.cellsFirst.cells[fragment.binding.cellsFirst.maxCells - 1].setEnabled(true);
        fragment.binding.cellsFirst.cells[fragment.binding.cellsFirst.maxCells - 1].setSelected(true);
        fragment.binding.cellsFirst.cells[fragment.binding.cellsFirst.maxCells - 1].requestFocus();
    }

    /**
     * Example: valid true with isOtpReady false gives bg_button_grey and a disabled button. Only
     * when both flags are true does the button get bg_button_default and become enabled.
     */
    @Override
    public void onCellsValidChanged(boolean valid) {
        fragment.isOtpSent = valid;
        fragment.binding.submitButton.setBackgroundDrawable(ResourcesCompat.getDrawable(fragment.getResources(), fragment.isOtpSent && fragment.isOtpReady ? R.drawable.bg_button_default : R.drawable.bg_button_grey, fragment.requireActivity().getTheme()));
        fragment.binding.submitButton.setEnabled(fragment.isOtpSent && fragment.isOtpReady);
    }

    /**
     * Reads both rows and submits only when each holds exactly five characters; otherwise it
     * returns quietly with no dialog. For otp "12345" and firma "678", firma's length of 3 marks
     * the input invalid and nothing is sent. Any exception, including one thrown by submitRequest,
     * is caught and shown with MessageDialog.showError.
     */
    private void validateAndSubmit(View view) {
        try {
            String otp = fragment.binding.cellsFirst.getText();
            // getClass() on a null text throws NullPointerException, which the catch below shows
            // as an error dialog.
            otp.getClass();
            String firma = fragment.binding.cellsSecond.getText();
            firma.getClass();

            boolean invalid = false;
            if (TextUtils.isEmpty(otp)) invalid = true;
            if (!TextUtils.isEmpty(otp) && otp.length() != 5) invalid = true;
            if (TextUtils.isEmpty(firma)) invalid = true;
            if (!TextUtils.isEmpty(firma) && firma.length() != 5) invalid = true;
            if (invalid) return;
            if (firma.length() != 5) {
                throw new MessageException(fragment.getString(R.string.ERRORE_CAMPO_FIRMA));
            }
            fragment.submitRequest(fragment.tokenInstanceId, otp, firma, new OtpFlowNavigator(this, view));
        } catch (Exception e) {
            MessageDialog.showError(fragment.getContext(), e, null);
        }
    }
}
