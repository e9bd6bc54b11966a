/*
 * An Rx Function that turns an error into the Completable for the next step of biometric setup on
 * a PinDialog. Only a FlagException leads to further prompt work, and every other error is
 * re-emitted unchanged. The retry flag fixed at construction is passed into each step.
 */
package app.auth.pin;

import app.core.ui.biometric.BiometricAuthenticateCallable;
import app.core.ui.biometric.BiometricHelper;
import app.error2.FlagException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.functions.Function;

public final class ErrorRetryFunction implements Function {

    public final PinDialog pinDialog;
    /**
     * Passed unchanged to BiometryPromptTask, BiometryPromptTaskAlt and setBiometryEnabled.
     */
    public final boolean retry;

    public ErrorRetryFunction(PinDialog pinDialog, boolean retry) {
        this.pinDialog = pinDialog;
        this.retry = retry;
    }

    /**
     * A flagged FlagException chains BiometryPromptTask, then biometric authentication, then
     * the biometric setup again with the same retry flag. An unflagged one runs only BiometryPromptTaskAlt.
     */
    @Override
    public final Object apply(Object o) {
        // The input must be a Throwable; any other type fails this cast.
        final Throwable throwable = (Throwable) o;
        Completable completable;
        if (throwable instanceof FlagException) {
            if (((FlagException) throwable).flag) {
                // defer creates the prompt work only when the result is subscribed, not when apply
                // runs, and subscribeOn moves that subscription onto the main thread.
                Completable flagged = Completable.defer(new BiometryPromptTask(pinDialog, retry)).subscribeOn(AndroidSchedulers.mainThread());
                BiometricHelper biometricHelper = pinDialog.pinVerifier;
                // Each andThen step starts only after the previous one completes, so an error in
                // any step stops the steps after it.
                completable = flagged.andThen(Completable.defer(new BiometricAuthenticateCallable(biometricHelper))
                                .subscribeOn(AndroidSchedulers.mainThread()))
                        .andThen(pinDialog.setBiometryEnabled(retry));
            } else {
                completable = Completable.defer(new BiometryPromptTaskAlt(pinDialog, retry)).subscribeOn(AndroidSchedulers.mainThread());
            }
        } else {
            // any other error is passed on
            completable = Completable.error(throwable);
        }
        return completable;
    }
}
