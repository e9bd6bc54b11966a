/*
 * Checks an entered PIN against the stored one and emits true on a match, otherwise it fails with
 * PIN_INVALID. When no PIN is stored (null or empty), any input passes, even null. With "1234"
 * stored, only "1234" succeeds.
 */
package app.account.store;

import android.content.Context;
import android.text.TextUtils;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PinVerifier implements SingleOnSubscribe {
    public final Context context;
    public final String pin;

    public PinVerifier(Context context, String pin) {
        this.context = context;
        this.pin = pin;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws AccountException {
        boolean pinMatches = true;
        Context context = this.context;
        String enteredPin = this.pin;
        String storedPin = OtpRepository.getInstance(context).getPin();
        if (!TextUtils.isEmpty(storedPin) && !storedPin.equals(enteredPin)) {
            pinMatches = false;
        }
        if (!pinMatches) {
            throw new AccountException(ErrorCode.PIN_INVALID);
        }
        SingleEmitter singleEmitter = emitter;
        if (!singleEmitter.isDisposed()) {
            singleEmitter.onSuccess(pinMatches);
        }
    }
}
