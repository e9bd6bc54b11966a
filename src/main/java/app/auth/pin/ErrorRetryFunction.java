package app.auth.pin;

import app.core.ui.biometric.BiometricAuthenticateCallable;
import app.core.ui.biometric.BiometricHelper;
import app.error2.FlagException;

public final class ErrorRetryFunction implements f.a.a0.d_2 {

    public final PinDialog pinDialog;
    public final boolean retry;

    public ErrorRetryFunction(PinDialog pinDialog, boolean retry) {
        this.pinDialog = pinDialog;
        this.retry = retry;
    }

    /**
     * A flagged FlagException chains FlaggedErrorAction, then biometric authentication, then
     * completeVerification with the same retry flag. An unflagged one runs only PlainErrorAction.
     */
    @Override
    public final Object d(Object o) {
        final Throwable throwable = (Throwable) o;
        f.a.a_2 completable;
        if (throwable instanceof FlagException) {
            if (((FlagException) throwable).flag) {
                f.a.a_2 flagged = f.a.a_2.i(new FlaggedErrorAction(pinDialog, retry)).q(f.a.x.a.a_2.a());
                BiometricHelper biometricHelper = pinDialog.biometricHelper;
                completable = flagged.e(f.a.a_2.i(new BiometricAuthenticateCallable(biometricHelper))
                                .q(f.a.x.a.a_2.a()))
                        .e(pinDialog.completeVerification(retry));
            } else {
                completable = f.a.a_2.i(new PlainErrorAction(pinDialog, retry)).q(f.a.x.a.a_2.a());
            }
        } else {
            // any other error is passed on
            completable = f.a.a_2.k(throwable);
        }
        return completable;
    }
}
