/*
 * Single source that provisions an account through the OTP client using the alias, PIN, optional
 * new PIN and optional data. It emits whatever provisionAccount returns.
 */
package account.otp;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SignAccountSource implements SingleOnSubscribe {
    public final OtpManager manager;
    public final String alias;
    public final String pin;
    public final String newPin;
    public final String data;

    @Override
    public final void subscribe(SingleEmitter observableEmitter) {
        char[] newPinChars;
        OtpManager otpManager = this.manager;
        String alias = this.alias;
        String pin = this.pin;
        String newPin = this.newPin;
        char[] dataChars = null;
        // newPin and data are passed as char arrays while pin stays a String. A null value stays
        // null rather than becoming an empty array.
        if (newPin != null) {
            newPinChars = newPin.toCharArray();
        } else {
            newPinChars = null;
        }
        String data = this.data;
        if (data != null) {
            dataChars = data.toCharArray();
        }
        observableEmitter.onSuccess(otpManager.sdk.provisionAccount(alias, pin, newPinChars, dataChars));
    }

    public SignAccountSource(OtpManager otpManager, String alias, String pin, String newPin, String data) {
        this.manager = otpManager;
        this.alias = alias;
        this.pin = pin;
        this.newPin = newPin;
        this.data = data;
    }
}
