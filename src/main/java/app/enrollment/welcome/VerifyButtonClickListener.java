/*
 * Validates the PIN field when the verify button is clicked. A non-blank value schedules an
 * EnrollmentCodeSubmitter through runWhenReady, and a blank value shows the ERRORE_CAMPO_PIN_VUOTO
 * message on the field. Both paths sit between the Callback enter and exit hooks.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.auth.pin.AppUtils;
import app.binding.ReviewBinding;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexCodeVerifyFragment;

public final class VerifyButtonClickListener implements View.OnClickListener {
    public final LorvoDexCodeVerifyFragment fragment;
    public final ReviewBinding binding;

    public VerifyButtonClickListener(LorvoDexCodeVerifyFragment scannerFragment, ReviewBinding binding) {
        this.fragment = scannerFragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        LorvoDexCodeVerifyFragment scannerFragment = this.fragment;
        ReviewBinding inputHolder = this.binding;
        int unused = LorvoDexCodeVerifyFragment.DEFAULT_FLAG;
        Callback.onClick_ENTER(view);
        try {
            if (AppUtils.isNotBlank(inputHolder.amountInput.getText())) {
                // The submitter reads the field again when it runs, so this check only decides
                // whether submission is scheduled.
                scannerFragment.runWhenReady(new EnrollmentCodeSubmitter(scannerFragment, inputHolder));
            } else {
                inputHolder.amountInput.showError(scannerFragment.getString(R.string.ERRORE_CAMPO_PIN_VUOTO));
            }
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
