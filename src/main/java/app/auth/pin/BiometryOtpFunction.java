/*
 * Rx step that takes an AccountRecord and chooses how to obtain its OTP. With biometrics enabled
 * in the service's repository, it records a Dynatrace event, clears the biometry setting, then
 * requests the OTP with no PIN and hands failures to RetryOnErrorFunction. Otherwise it goes to
 * retryWithPin.
 */
package app.auth.pin;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.account.model.AccountRecord;
import io.reactivex.functions.Function;

/**
 * Function to proceed to OTP retrieving
 */
public final class BiometryOtpFunction implements Function {
    public final PinDialog service;
    public final String alias;
    public final String keyName;

    public BiometryOtpFunction(PinDialog service, String alias, String keyName) {
        this.service = service;
        this.alias = alias;
        this.keyName = keyName;
    }

    @Override
    public final Object apply(Object o) {
        AccountRecord account = (AccountRecord) o;
        if (service.repository.isBiometricEnabled()) {
            DTXAction action = Dynatrace.enterAction("Biometry - OTP Generation");
            action.reportEvent("Biometry - OTP Generation");
            action.leaveAction();
            // requestOtp is subscribed only after setBiometryEnabled(false) completes.
            return service.setBiometryEnabled(false)
                    .andThen(service.requestOtp(account.index, null, alias, keyName))
                    .onErrorResumeNext(new RetryOnErrorFunction(service, account, alias, keyName));
        } else {
            return service.retryWithPin(account.index, alias, keyName, false);
        }
    }
}
