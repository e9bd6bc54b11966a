/*
 * Produces one OTP for a Single. It calls OtpGenerator.generateOtp with the generator's own
 * instance index and the shared OtpRepository, then emits the first value of the result. A
 * non-zero result code is mapped by AccountException.fromResult, and an empty OTP becomes
 * GENERIC_ERRROR. An AccountException is logged as a Dynatrace action event that carries both the
 * oneSpan code and the error code, and is then rethrown. Other exceptions become GENERIC_ERRROR
 * without that event. OtpErrorMapper later reports either kind of failure again.
 */
package app.account.store;

import android.text.TextUtils;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.error.PairException;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class OtpGenerationTask implements SingleOnSubscribe {
    public final String challenge;
    public final String clientHostCode;
    public final OtpGenerator generator;
    public final String serverHostCode;

    public OtpGenerationTask(OtpGenerator otpGenerator, String challenge, String serverHostCode, String clientHostCode) {
        this.generator = otpGenerator;
        this.challenge = challenge;
        this.serverHostCode = serverHostCode;
        this.clientHostCode = clientHostCode;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws AccountException {
        OtpGenerator otpGenerator = this.generator;
        String challenge = this.challenge;
        String serverHostCode = this.serverHostCode;
        String clientHostCode = this.clientHostCode;
        ErrorCode errorCode = ErrorCode.GENERIC_ERRROR;
        String otp;
        try {
            OtpRepository instance = OtpRepository.getInstance(otpGenerator.context);
            PairException generateOtp = otpGenerator.generateOtp(otpGenerator.instanceIndex, challenge, serverHostCode, clientHostCode, instance);
            // These throws sit inside the try, so they reach the AccountException handler below
            // and are logged like exceptions raised by generateOtp itself.
            if (generateOtp.code != 0) {
                throw AccountException.fromResult(generateOtp.code);
            }
            otp = generateOtp.first;
            if (TextUtils.isEmpty(otp)) {
                throw new AccountException(errorCode);
            }
        } catch (AccountException e) {
            DTXAction enterAction = Dynatrace.enterAction("Otp Generation Error");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Otp Generation Error code oneSpan: ");
            stringBuilder.append(e.oneSpanCode);
            stringBuilder.append(", error code: ");
            stringBuilder.append(e.errorCode);
            enterAction.reportEvent(stringBuilder.toString());
            enterAction.leaveAction();
            throw e;
        } catch (Exception unused) {
            throw new AccountException(errorCode);
        }
        SingleEmitter singleEmitter = emitter;
        // If the subscriber has already disposed, the code is dropped without being emitted.
        if (!singleEmitter.isDisposed()) {
            singleEmitter.onSuccess(otp);
        }
    }
}
