/*
 * Completes a user's registration through the owner RegistrationManager. It runs the activation
 * call with the parsed user message, a fixed configuration string, the stored fingerprint, the
 * platform and the stored timestamp. A non-zero code is mapped by
 * AccountException.fromRegistrationResult. The serial decoded from the new token data and state is
 * compared with the serial of every listed instance, and a match fails with
 * USER_ALREADY_REGISTERED before anything is stored. Only after that are the data and secret
 * values written to the owner's instance slot and the returned reference emitted.
 */
package app.account.store;

import app.account.model.AccountRecord;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import e.e.a.c.a_2;
import e.otp.sdk.core.result.ActivationCompleteResult;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class UserRegistrar implements ObservableOnSubscribe<String> {
    public final RegistrationManager owner;
    public final String userName;

    public UserRegistrar(RegistrationManager registrationManager, String userName) {
        this.owner = registrationManager;
        this.userName = userName;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws AccountException {
        RegistrationManager registrationManager = this.owner;
        ActivationCompleteResult result = a_2.completeActivation(registrationManager.parseMessage(this.userName),
                "380801D7010346444F0210C14E2E33EFF8FD5F8C42D39E0BF26B850301010401050501050601010701010801050901030A01000B01010C01010E01010F01011001013801023C0101460106470100112F120100130101140101150C4C4F47494E3120202020202016010117044080F0021801002901062A01002B01002C01021135120100130101140102150C5349474E41545552453120201601011704408BF8D51801011901052101052901062A01002B01002C0102113B120100130101140103150C5349474E41545552453220201601011704408BF8D51801021901001A01002101082201082901062A01002B01002C0102112F120100130101140104150C4C4F47494E3220202020202016010117044080F0021801002901062A01002B01002C01021147120100130101140105150C5345435552452020202020201601011704018314D01801041901101A01101B01101C01102101102201102301102401102901082A01002B01002C01021135120100130101140106150C4348414C4C454E47452020201601011704408BF8D21801011901082101082901082A01002B01002C01023D35120100130101140101150C44505F4D4F42494C452020201601011704018314D01801011901102101102901062A01002B01002C0102",
                registrationManager.store.getFingerprint(registrationManager.instanceIndex), registrationManager.platform, registrationManager.store.getTimestamp());
        if (result.code != 0) {
            throw AccountException.fromRegistrationResult(result.code);
        }
        byte[] data = result.stateBytes;
        String userId = a_2.decodeRecord(result.tokenData, data).serial;
        // listInstances only yields initialized slots below the instance count, so only those take
        // part in the duplicate check.
        for (AccountRecord accountRecord : registrationManager.store.listInstances()) {
            if (userId.equals(a_2.decodeRecord(registrationManager.store.getSecretValue(accountRecord.instanceIndex), registrationManager.store.getDataValue(accountRecord.instanceIndex)).serial)) {
                throw new AccountException(ErrorCode.USER_ALREADY_REGISTERED);
            }
        }
        // The data value is staged without committing, and the secret value write that follows has
        // commit set.
        registrationManager.store.setDataValue(registrationManager.instanceIndex, result.stateBytes, false);
        registrationManager.store.setSecretValue(registrationManager.instanceIndex, result.tokenData, true);
        // accountToken and activationCode (shown on the licence screen) both take the device code,
        // and that value is what gets emitted.
        registrationManager.accountToken = result.reference;
        registrationManager.activationCode = result.reference;
        registrationManager.hasOlPrefix = false;
        if (!emitter.isDisposed()) {
            emitter.onNext(registrationManager.accountToken);
            emitter.onComplete();
        }
    }
}
