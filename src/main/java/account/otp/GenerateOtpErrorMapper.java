/*
 * Error handler for generateOtp. It reports the failure to Dynatrace, then returns a failed Single
 * carrying the original throwable wrapped in a CryptException, so subscribers see one exception
 * type.
 */
package account.otp;

import com.dynatrace.android.agent.Dynatrace;

import app.crypt.CryptException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class GenerateOtpErrorMapper implements Function {
    public static final GenerateOtpErrorMapper INSTANCE = new GenerateOtpErrorMapper();

    @Override
    public final Object apply(Object obj) {
        Dynatrace.reportError("Paycard, generateOtp error", (Throwable) obj);
        return Single.error(new CryptException((Throwable) obj));
    }
}
