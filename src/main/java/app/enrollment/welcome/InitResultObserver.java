/*
 * Handles the enrollment-init result and dismisses the progress dialog in every case. When the
 * response carries a transaction id, it navigates to the code-verify destination with that id in a
 * Bundle under "transaction_id". An outcome with no value, a null response or a null id all fall
 * through to showError with the outcome's error.
 */
package app.enrollment.welcome;

import android.os.Bundle;

import androidx.navigation.NavController;

import com.scrignosa.R;

import app.util.Outcome;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexPhoneSelectionFragment;
import it.rensarex.networklayer.model3ds.InitDeviceEnrollmentResponse;

import java.util.HashMap;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

public final class InitResultObserver implements Observer {
    public final LorvoDexPhoneSelectionFragment fragment;

    public InitResultObserver(LorvoDexPhoneSelectionFragment phoneSelectionFragment) {
        this.fragment = phoneSelectionFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        LorvoDexPhoneSelectionFragment phoneSelectionFragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        phoneSelectionFragment.dismissProgressDialog();
        if (outcome.hasValue) {
            InitDeviceEnrollmentResponse response = (InitDeviceEnrollmentResponse) outcome.value;
            if (!(response == null || response.getTransaction_id() == null)) {
                NavController navController = Navigation.findNavController(phoneSelectionFragment.requireView());
                // The id is read a second time from outcome.value. Because it was just checked as
                // non-null, the IllegalArgumentException below is reached only if this second call
                // returns null.
                String transactionId = ((InitDeviceEnrollmentResponse) outcome.value).getTransaction_id();
                HashMap arguments = new HashMap();
                if (transactionId != null) {
                    arguments.put("transaction_id", transactionId);
                    Bundle resultBundle = new Bundle();
                    // The map is a staging step: only keys present in it are copied into the
                    // Bundle, and here it holds only the transaction id.
                    if (arguments.containsKey("transaction_id")) {
                        resultBundle.putString("transaction_id", (String) arguments.get("transaction_id"));
                    }
                    navController.navigate(R.id.action_EnrollmentCodeRecipient_to_enrollmentCodeVerifyFragment, resultBundle, null);
                    return;
                }
                throw new IllegalArgumentException("Argument \"transaction_id\" is marked as non-null but was passed a null value.");
            }
        }
        phoneSelectionFragment.showError(outcome.error, false);
    }
}
