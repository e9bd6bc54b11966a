/*
 * Error consumer for the activation chain: it dismisses the fragment's progress dialog, then
 * reports the failure through MessageDialog.showError.
 */
package app.activation.otp;

import app.auth.pin.MessageDialog;
import io.reactivex.functions.Consumer;

public final class ActivationErrorHandler implements Consumer {
    public final OtpCodeFragment fragment;

    public ActivationErrorHandler(OtpCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        fragment.dismissProgressDialog();
        MessageDialog.showError(fragment.getContext(), (Throwable) value, null);
    }
}
