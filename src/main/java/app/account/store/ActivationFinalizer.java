/*
 * Finishes an activation by checking an optional activation code against the registration session,
 * then writing the new instance's records through the owner's store. The owner RegistrationManager
 * supplies the session id, the pending activation code, the device identifier, the instance index,
 * the username and the keysReady flag, so earlier registration steps must fill them before
 * subscription. Instance values are staged without committing and then flushed by a single commit
 * together with the raised instance count. Any failure in that block becomes GENERIC_ERRROR. On
 * success the emitter receives "done" and completes.
 */
package app.account.store;

import android.content.Context;
import android.text.TextUtils;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.AppUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ActivationFinalizer implements ObservableOnSubscribe {
    public final String activationCode;
    public final Context context;
    public final RegistrationManager owner;

    public ActivationFinalizer(RegistrationManager registrationManager, String activationCode, Context context) {
        this.owner = registrationManager;
        this.activationCode = activationCode;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws AccountException {
        RegistrationManager owner = this.owner;
        String activationCode = this.activationCode;
        Context context = this.context;
        // A null code skips the check. A non-null code must equal owner.sessionId exactly, so a
        // missing session id also fails with ACTIVATION_CODE_MISMATCH.
        if (activationCode != null) {
            String sessionId = owner.sessionId;
            if (sessionId == null || !sessionId.equals(activationCode)) {
                throw new AccountException(ErrorCode.ACTIVATION_CODE_MISMATCH);
            }
        }
        if (!TextUtils.isEmpty(owner.activationCode)) {
            // setPin commits at once, so the PIN stays stored even if the staged writes below
            // later fail.
            owner.store.setPin(owner.activationCode);
        }
        if (TextUtils.isEmpty(owner.deviceIdentifier)) {
            owner.deviceIdentifier = owner.store.computeInstanceCode(owner.instanceIndex);
        }
        OtpRepository otpRepository = owner.store;
        int index = owner.instanceIndex;
        String username = owner.username;
        boolean keysReady = owner.keysReady;
        try {
            otpRepository.app.putBoolean(AppUtils.formatWithLocale("instance%dinitialized", index), true, false);
            if (!TextUtils.isEmpty(null)) {
                otpRepository.app.putString(AppUtils.formatWithLocale("instance%dname", index), null, false);
            }
            if (!TextUtils.isEmpty(username)) {
                otpRepository.app.putString(AppUtils.formatWithLocale("instance%duserId", index), username, false);
                otpRepository.setCryptedUserId(index, new SecureRequest(context, index).encryptPayload(username), false);
            }
            if (keysReady) {
                otpRepository.setBiometricEnabledWithFlags(true, false);
            }
            // The new instance raises the stored count by one. For example, 2 instances give an
            // instCnt of 3, written with the staged values and persisted by the commit that
            // follows.
            int count = otpRepository.getInstanceCount().intValue() + 1;
            otpRepository.app.putInt("instCnt", count, false);
            otpRepository.app.commit();
        } catch (Exception unused) {
            throw new AccountException(ErrorCode.GENERIC_ERRROR);
        }
        ObservableEmitter observableEmitter = emitter;
        if (!observableEmitter.isDisposed()) {
            observableEmitter.onNext("done");
            observableEmitter.onComplete();
        }
    }
}
