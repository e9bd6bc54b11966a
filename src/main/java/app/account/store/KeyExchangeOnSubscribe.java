package app.account.store;

import java.math.BigInteger;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.crypto.cipher.CipherHelper;
import app.crypto.params2.DhParameters;
import app.protocol.srp.SrpSession;
import crypto.channel.SecureChannelUtils;
import e.e.a.c.a_2;
import e.otp.sdk.core.result.ActivationCompleteResult;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Second step of the online key exchange (after EnrollmentStep1, which left the client's public key
 * in owner.encryptedKey, its evidence in owner.challenge and the session key in owner.seed): checks
 * the server's evidence, opens activation message 1 and the static vector sealed under the session
 * key, and registers the token they hold in owner.instanceIndex, as UserRegistrar does for a local
 * QR. Emits the device code (owner.accountToken), which the server answers with activation message 2.
 */
public final class KeyExchangeOnSubscribe implements ObservableOnSubscribe<String> {
    public final RegistrationManager owner;
    public final String serverEvidence;
    public final String message, messageCounter, messageMac;
    public final String staticVector, staticVectorCounter, staticVectorMac;

    public KeyExchangeOnSubscribe(RegistrationManager owner, String serverEvidence, String message, String messageCounter, String messageMac,
                                  String staticVector, String staticVectorCounter, String staticVectorMac) {
        this.owner = owner;
        this.serverEvidence = serverEvidence;
        this.message = message;
        this.messageCounter = messageCounter;
        this.messageMac = messageMac;
        this.staticVector = staticVector;
        this.staticVectorCounter = staticVectorCounter;
        this.staticVectorMac = staticVectorMac;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws AccountException {
        RegistrationManager owner = this.owner;
        ActivationCompleteResult result;
        try {
            SrpSession session = new SrpSession();
            session.initialize(DhParameters.prime, DhParameters.generator, (byte) 3, DhParameters.secureRandom);
            if (!session.verify(CipherHelper.parseHex(serverEvidence), CipherHelper.parseHex(owner.challenge),
                    new BigInteger(owner.encryptedKey, 16), CipherHelper.parseHex(owner.seed))) {
                throw new AccountException(ErrorCode.GENERIC_ERRROR);
            }
            String plainMessage = CipherHelper.toHex(SecureChannelUtils.encryptData(owner.seed, message, messageCounter, messageMac));
            String plainVector = CipherHelper.toHex(SecureChannelUtils.encryptData(owner.seed, staticVector, staticVectorCounter, staticVectorMac));
            result = a_2.completeActivation(owner.parseMessage(plainMessage), plainVector,
                    owner.store.getFingerprint(owner.instanceIndex), owner.platform, owner.store.getTimestamp());
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountException(ErrorCode.GENERIC_ERRROR);
        }
        if (result.code != 0) {
            throw AccountException.fromRegistrationResult(result.code);
        }
        owner.store.setDataValue(owner.instanceIndex, result.stateBytes, false);
        owner.store.setSecretValue(owner.instanceIndex, result.tokenData, true);
        owner.accountToken = result.reference;
        if (!emitter.isDisposed()) {
            emitter.onNext(owner.accountToken);
            emitter.onComplete();
        }
    }
}
