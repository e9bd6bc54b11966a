package app.account.store;

import android.content.Context;
import android.text.TextUtils;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;

/**
 * Emits true when the entered PIN equals the stored one, or when no PIN is stored (null or empty).
 * Otherwise it fails with PIN_INVALID.
 */
public final class PinVerifier implements f.a.v {
    public final Context context;
    public final String pin;

    public PinVerifier(Context context, String pin) {
        this.context = context;
        this.pin = pin;
    }

    @Override
    public final void a(f.a.t emitter) throws AccountException {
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
        f.a.b0.e.e.a_2.a_3 singleEmitter = (f.a.b0.e.e.a_2.a_3) emitter;
        if (!singleEmitter.a()) {
            singleEmitter.c(pinMatches);
        }
    }
}
