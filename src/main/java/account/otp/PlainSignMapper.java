/*
 * Maps an account to generateOtp with a fresh empty table. The only parameter sent is then the
 * "time" entry that TimestampMapper adds.
 */
package account.otp;

import io.reactivex.functions.Function;

import java.util.Hashtable;

import app.otp.client.Account;

public final class PlainSignMapper implements Function {
    public final OtpManager manager;

    @Override
    public final Object apply(Object obj) {
        return this.manager.generateOtp((Account) obj, new Hashtable<>());
    }

    public PlainSignMapper(OtpManager otpManager) {
        this.manager = otpManager;
    }
}
