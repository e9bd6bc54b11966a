/*
 * Success consumer for the activation chain: it dismisses the progress dialog, opens
 * ActivatedActivity and finishes the host activity.
 */
package app.activation.otp;

import android.app.Activity;
import android.content.Intent;

import it.rensarex.identitel.activated.ActivatedActivity;
import io.reactivex.functions.Consumer;

public final class ActivationSuccessHandler implements Consumer {
    public final OtpCodeFragment fragment;

    public ActivationSuccessHandler(OtpCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        fragment.dismissProgressDialog();
        Activity activity = fragment.requireHostActivity();
        activity.startActivity(new Intent(activity, ActivatedActivity.class));
        // Finishing the host removes the activation screen from the back stack once
        // ActivatedActivity has been launched.
        fragment.requireHostActivity().finish();
    }
}
