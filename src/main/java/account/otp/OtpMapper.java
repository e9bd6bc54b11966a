/*
 * Turns the value decrypted from the CryptStore into a deferred OTP generation. apply treats the
 * value as the alias string and wraps an OtpGenerator for the stored manager, account and
 * parameters in Single.create, so nothing runs until flatMap subscribes.
 */
package account.otp;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Hashtable;

import app.otp.client.Account;

public final class OtpMapper implements Function {
    public final OtpManager manager;
    public final Account account;
    public final Hashtable params;

    @Override
    public final Object apply(Object obj) {
        OtpManager otpManager = this.manager;
        Account account = this.account;
        Hashtable hashtable = this.params;
        return Single.create(new OtpGenerator(otpManager, account, (String) obj, hashtable));
    }

    public OtpMapper(OtpManager otpManager, Account account, Hashtable hashtable) {
        this.manager = otpManager;
        this.account = account;
        this.params = hashtable;
    }
}
