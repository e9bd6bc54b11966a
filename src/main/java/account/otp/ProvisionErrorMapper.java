/*
 * Reports an account provisioning failure to Dynatrace and converts it to a failed Single for
 * onErrorResumeNext.
 */
package account.otp;

import com.dynatrace.android.agent.Dynatrace;

import app.crypt.CryptException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import app.otp.client.OtpException;

public final class ProvisionErrorMapper implements Function {
    public static final ProvisionErrorMapper INSTANCE = new ProvisionErrorMapper();

    @Override
    public final Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        Dynatrace.reportError("Paycard, provision account error", throwable);
        // Only an OtpException becomes AccountNotFoundException, keeping the original as its
        // cause. Every other throwable is wrapped in a plain CryptException.
        if (throwable instanceof OtpException) {
            return Single.error(new CryptException.AccountNotFoundException("PROVISION ACCOUNT ERROR", throwable));
        }
        return Single.error(new CryptException(throwable));
    }
}
