package app.auth.pin;

import app.core.ui.biometric.BiometricAuthenticateCallable;
import app.core.ui.biometric.BiometricHelper;
import app.error2.FlagException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.functions.Function;

public final class ErrorRetryFunction implements Function {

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
    public final Object apply(Object o) {
        final Throwable throwable = (Throwable) o;
        Completable completable;
        if (throwable instanceof FlagException) {
            if (((FlagException) throwable).flag) {
                Completable flagged = Completable.defer(new FlaggedErrorAction(pinDialog, retry)).subscribeOn(AndroidSchedulers.mainThread());
                BiometricHelper biometricHelper = pinDialog.biometricHelper;
                completable = flagged.andThen(Completable.defer(new BiometricAuthenticateCallable(biometricHelper))
                                .subscribeOn(AndroidSchedulers.mainThread()))
                        .andThen(pinDialog.completeVerification(retry));
            } else {
                completable = Completable.defer(new PlainErrorAction(pinDialog, retry)).subscribeOn(AndroidSchedulers.mainThread());
            }
        } else {
            // any other error is passed on
            completable = Completable.error(throwable);
        }
        return completable;
    }
}
