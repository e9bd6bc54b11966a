/*
 * Maps an account to a signing OTP. It builds a table with "mode" set to "sign", adds whichever of
 * amount, currency and challenge are non-null, and calls generateOtp with it.
 */
package account.otp;

import io.reactivex.functions.Function;

import java.util.Hashtable;

import app.otp.client.Account;

public final class SignMapper implements Function {
    public final OtpManager manager;
    public final String amount;
    public final String currency;
    public final String challenge;

    @Override
    public final Object apply(Object obj) {
        OtpManager otpManager = this.manager;
        String amount = this.amount;
        String currency = this.currency;
        String challenge = this.challenge;
        Account account = (Account) obj;
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("mode", "sign");
        // Null values are skipped because Hashtable.put throws on null. For example, amount
        // "10.00", currency null and challenge "abc" give {mode=sign, amount=10.00,
        // challenge=abc}, and generateOtp later adds "time".
        if (amount != null) {
            hashtable.put("amount", amount);
        }
        if (currency != null) {
            hashtable.put("currency", currency);
        }
        if (challenge != null) {
            hashtable.put("challenge", challenge);
        }
        return otpManager.generateOtp(account, hashtable);
    }

    public SignMapper(OtpManager otpManager, String amount, String currency, String challenge) {
        this.manager = otpManager;
        this.amount = amount;
        this.currency = currency;
        this.challenge = challenge;
    }
}
