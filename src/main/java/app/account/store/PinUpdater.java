/*
 * RxJava source that changes the PIN for every instance slot. It rejects a non-alphanumeric PIN
 * first. For each slot it passes the slot's secret, data, the user id, the new PIN and the slot
 * fingerprint to CoreOps.changePin, then stores the returned data back. The new PIN is saved under
 * the "pin" key only after all slots succeed, and true is emitted afterwards.
 */
package app.account.store;

import app.account.store.error.ErrorCode;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PinUpdater implements ObservableOnSubscribe {
    public final OtpRepository store;
    public final java.lang.String pin;
    public final android.content.Context context;
    public final java.lang.String userId;

    public PinUpdater(app.account.store.OtpRepository store, java.lang.String pin, android.content.Context context, java.lang.String userId) {
        this.store = store;
        this.pin = pin;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) throws app.account.store.error.AccountException {
        OtpRepository store = this.store;
        java.lang.String pin = this.pin;
        android.content.Context context = this.context;
        java.lang.String userId = this.userId;
        store.getClass();
        ErrorCode errorCode = ErrorCode.GENERIC_ERRROR;
        try {
            if (!app.auth.pin.AppUtils.isAlphanumeric(pin)) {
                // This is thrown inside the try but caught by the first catch and rethrown
                // unchanged, so the caller sees PIN_INVALID rather than the generic code.
                throw new app.account.store.error.AccountException(ErrorCode.PIN_INVALID);
            }
            app.account.store.OtpRepository instance = app.account.store.OtpRepository.getInstance(context);
            // The loop bound comes from store, while reads and writes go through the repository
            // returned by getInstance(context).
            for (int i = 0; i < store.getInstanceCount(); i++) {
                java.lang.String fingerprint = instance.getFingerprint(i);
                // A slot with an empty or null fingerprint stops the loop with the generic error;
                // earlier slots keep their changed data.
                if (android.text.TextUtils.isEmpty(fingerprint)) {
                    throw new app.account.store.error.AccountException(errorCode);
                }
                app.error.BinaryException result = app.core.ops.CoreOps.changePin(instance.getSecretValue(i), instance.getDataValue(i), userId, pin, fingerprint);
                // The returned data is stored before its code is checked, so a failing slot has
                // its data written before the loop ends.
                instance.setDataValue(i, result.getData(), true);
                if (result.code != 0) {
                    // fromBinaryException turns the nonzero result into the AccountException the
                    // caller receives.
                    throw app.account.store.error.AccountException.fromBinaryException(result);
                }
            }
            store.app.putString("pin", pin, true);
            // Nothing is emitted to a disposed subscriber, although the PIN has already been saved
            // by this point.
            if (!observableEmitter.isDisposed()) {
                observableEmitter.onNext(true);
                observableEmitter.onComplete();
            }
        } catch (app.account.store.error.AccountException accountException) {
            throw accountException;
        } catch (Exception exception) {
            throw new app.account.store.error.AccountException(errorCode);
        }
    }
}
