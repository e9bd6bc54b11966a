/*
 * Serves as the error fallback of the OTP Single. It reports every failure to Dynatrace under "Otp
 * Generation Error", turns anything that is not an AccountException into GENERIC_ERRROR, and
 * returns a failed Single, so subscribers only ever see AccountException. It keeps no state, so
 * the one INSTANCE serves every chain.
 */
package app.account.store;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;

import com.dynatrace.android.agent.Dynatrace;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class OtpErrorMapper implements Function {
    public static final OtpErrorMapper INSTANCE = new OtpErrorMapper();

    @Override
    public final Object apply(Object obj) {
        Throwable error = (Throwable) obj;
        Dynatrace.reportError("Otp Generation Error", error);
        if (!(error instanceof AccountException)) {
            error = new AccountException(ErrorCode.GENERIC_ERRROR);
        }
        return Single.error(error);
    }
}
