/*
 * Runs the first enrollment step: it generates a fresh key pair, then signs the raw and server
 * data together with the owner's username and secret, and leaves the results on the owner
 * RegistrationManager for later steps. encryptedKey takes the public key, seed takes the signature
 * response and challenge takes its proof. These fields are set before the emitter signals, so a
 * subscriber that reacts to the message finds them filled.
 */
package app.account.store;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import crypto.channel.SecureChannelUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import sdk.security.api.protocol.results.KeyPairResult;
import sdk.security.api.protocol.results.SignatureResult;

public final class EnrollmentStep1 implements ObservableOnSubscribe<String> {
    public final RegistrationManager owner;
    public final String rawData;
    public final String serverData;

    public EnrollmentStep1(RegistrationManager owner, String rawData, String serverData) {
        this.owner = owner;
        this.rawData = rawData;
        this.serverData = serverData;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws AccountException {
        RegistrationManager registrationManager = this.owner;
        String rawData = this.rawData;
        String serverData = this.serverData;
        try {
            KeyPairResult keyPair = SecureChannelUtils.generateKeyPair();
            SignatureResult signature = SecureChannelUtils.signMessage(registrationManager.encryptedKey = keyPair.publicKey, keyPair.secret, rawData, registrationManager.username, registrationManager.secret, serverData);
            registrationManager.seed = signature.response;
            registrationManager.challenge = signature.proof;
            if (!emitter.isDisposed()) {
                emitter.onNext("enrollmentStep1 completed");
                emitter.onComplete();
            }
        } catch (Exception unused) {
            // Any failure inside the try, including one raised by the emitter calls, is reported
            // as GENERIC_ERRROR and the original cause is dropped.
            throw new AccountException(ErrorCode.GENERIC_ERRROR);
        }
    }
}
