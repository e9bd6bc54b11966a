/*
 * RxJava source that passes a name through SecureRequest.sendRequest for one instance slot and
 * stores the returned text under that slot's name key. It then emits the original name, not the
 * stored value, and completes. Any exception in the request or the write becomes an
 * AccountException with the generic code.
 */
package app.account.store;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class EncryptedNameSaver implements ObservableOnSubscribe {
    public final OtpRepository store;
    public final int instanceId;
    public final android.content.Context context;
    public final java.lang.String name;

    public EncryptedNameSaver(app.account.store.OtpRepository store, int instanceId, android.content.Context context, java.lang.String name) {
        this.store = store;
        this.instanceId = instanceId;
        this.context = context;
        this.name = name;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) throws app.account.store.error.AccountException {
        java.lang.String encryptedName;
        OtpRepository store = this.store;
        int instanceId = this.instanceId;
        android.content.Context context = this.context;
        java.lang.String name = this.name;
        // This null check runs before the try, so a null store fails with NullPointerException
        // rather than AccountException.
        store.getClass();
        try {
            encryptedName = new SecureRequest(context, instanceId).sendRequest(name);
            // Overwrites any earlier name for the slot; NameSaver and NameSyncer write the same
            // key pattern.
            store.app.putString(app.auth.pin.AppUtils.formatWithLocale("instance%dname", instanceId), encryptedName, true);
            observableEmitter.onNext(name);
            observableEmitter.onComplete();
        } catch (Exception exception) {
            throw new app.account.store.error.AccountException(app.account.store.error.ErrorCode.GENERIC_ERRROR);
        }
    }
}
