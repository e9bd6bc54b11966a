/*
 * Reports an account-loading failure to Dynatrace and turns it into a failed Single, the shape
 * onErrorResumeNext expects.
 */
package account.otp;

import com.dynatrace.android.agent.Dynatrace;

import app.crypt.CryptException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import app.otp.client.OtpException;

public final class GetAccountsErrorMapper implements Function {
    public static final GetAccountsErrorMapper INSTANCE = new GetAccountsErrorMapper();

    @Override
    public final Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        Dynatrace.reportError("Paycard, get saved account error", throwable);
        // Only an OtpException from the client becomes AccountNotFoundException, keeping the
        // original as its cause. Every other throwable is wrapped in a plain CryptException.
        if (throwable instanceof OtpException) {
            return Single.error(new CryptException.AccountNotFoundException("GET ALL ACCOUNTS ERROR", throwable));
        }
        return Single.error(new CryptException(throwable));
    }
}
