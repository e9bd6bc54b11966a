package app.activation.otp;

import app.auth.pin.MessageDialog;

public final class ActivationErrorHandler implements f.a.a0.c_2 {
    public final OtpCodeFragment fragment;

    public ActivationErrorHandler(OtpCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Object value) {
        // Closes the progress dialog first so it does not stay up over the error message.
        fragment.dismissProgressDialog();
        MessageDialog.showError(fragment.getContext(), (Throwable) value, null);
    }
}
