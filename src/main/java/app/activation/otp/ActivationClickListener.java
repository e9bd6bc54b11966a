/*
 * Click listener that starts the OTP activation of its OtpCodeFragment, with the call wrapped in
 * Dynatrace click callbacks.
 */
package app.activation.otp;

import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class ActivationClickListener implements View.OnClickListener {
    public final OtpCodeFragment fragment;

    public ActivationClickListener(OtpCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            fragment.startActivation();
        } finally {
            // Sits in finally so the exit callback still fires if startActivation throws.
            Callback.onClick_EXIT();
        }
    }
}
