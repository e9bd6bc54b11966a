/*
 * Handles the code-verify outcome and always dismisses the progress dialog. An outcome with a
 * value navigates to the enrollment success screen, and any other outcome passes its error to
 * showError with false.
 */
package app.enrollment.welcome;

import android.os.Bundle;

import com.scrignosa.R;

import app.util.Outcome;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexCodeVerifyFragment;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

public final class VerifyResultObserver implements Observer {
    public final LorvoDexCodeVerifyFragment fragment;

    public VerifyResultObserver(LorvoDexCodeVerifyFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        LorvoDexCodeVerifyFragment scannerFragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        scannerFragment.dismissProgressDialog();
        if (outcome.hasValue) {
            // The value is not checked for null here, so any outcome that has a value counts as
            // success.
            Navigation.findNavController(scannerFragment.requireView()).navigate(R.id.action_EnrollmentCodeVerify_to_enrollmentSuccessFragment, new Bundle(), null);
            return;
        }
        scannerFragment.showError(outcome.error, false);
    }
}
