/*
 * RxJava source that stores a user id for one slot in two forms. The text
 * SecureRequest.sendRequest returns for the id goes under the userId key. The encryptPayload
 * output of that returned text goes under the cryptedUserId key. It emits the original user id and
 * completes; failures become an AccountException with the generic code.
 */
package app.account.store;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class UserIdSaver implements ObservableOnSubscribe {
    public final OtpRepository store;
    public final int instanceId;
    public final android.content.Context context;
    public final java.lang.String userId;

    /**
     * The parameters take context before instanceId, the reverse of the CryptedUserIdSaver
     * constructor.
     */
    public UserIdSaver(app.account.store.OtpRepository store, android.content.Context context, int instanceId, java.lang.String userId) {
        this.store = store;
        this.instanceId = instanceId;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) throws app.account.store.error.AccountException {
        java.lang.String raw;
        OtpRepository store = this.store;
        int instanceId = this.instanceId;
        android.content.Context context = this.context;
        java.lang.String userId = this.userId;
        store.getClass();
        try {
            raw = new SecureRequest(context, instanceId).sendRequest(userId);
            // This write passes false as the last argument; only the second write below passes
            // true.
            store.app.putString(app.auth.pin.AppUtils.formatWithLocale("instance%duserId", instanceId), raw, false);
            // A second SecureRequest is built for the same context and slot; its payload is the
            // returned text, not the original user id.
            String encrypted = new SecureRequest(context, instanceId).encryptPayload(raw);
            store.app.putString(app.auth.pin.AppUtils.formatWithLocale("instance%dcryptedUserId", instanceId), encrypted, true);

            observableEmitter.onNext(userId);
            observableEmitter.onComplete();
        } catch (Exception exception) {
            throw new app.account.store.error.AccountException(app.account.store.error.ErrorCode.GENERIC_ERRROR);
        }
    }
}
