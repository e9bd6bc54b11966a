/*
 * RxJava source that reconciles the stored instance slots with a list of accounts, matched by
 * userId. For each slot whose userId appears in the list, the account's encryptedName is passed
 * through SecureRequest.sendRequest and the result is stored under the slot's name key. Each slot
 * with no match is removed. Slot numbers are lowered by the count of removals made so far, and
 * true is emitted once every slot is handled.
 */
package app.account.store;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.account.store.error.ErrorCode;

public final class NameSyncer implements ObservableOnSubscribe<Boolean> {
    public final OtpRepository store;
    public final java.util.List accounts;
    public final android.content.Context context;

    public NameSyncer(app.account.store.OtpRepository store, java.util.List accounts, android.content.Context context) {
        this.store = store;
        this.accounts = accounts;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> observableEmitter) throws app.account.store.error.AccountException {
        OtpRepository store = this.store;
        java.util.List accounts = this.accounts;
        android.content.Context context = this.context;
        // This null check runs before the try, so a null store fails with NullPointerException
        // rather than AccountException.
        store.getClass();
        ErrorCode errorCode = ErrorCode.GENERIC_ERRROR;
        try {
            int removed = 0;   // each removal moves the later slots down by one
            for (app.account.model.AccountRecord accountRecord : store.listInstances()) {
                boolean matched = false;
                for (app.account.model.AccountRecord accountRecord2 : (java.util.List<app.account.model.AccountRecord>) accounts) {
                    // Only the first account with an equal userId is used, because of the break
                    // below; a duplicate later in the list is ignored.
                    if (accountRecord2.userId.equals(accountRecord.userId)) {
                        // For example, with slots 0, 1 and 2 where slot 1 has no match: slot 0
                        // keeps id 0, slot 1 is removed and removed becomes 1, so the record with
                        // index 2 is written at id 1.
                        int instanceId = accountRecord.index - removed;
                        java.lang.String encryptedName = new app.account.store.SecureRequest(context, instanceId).sendRequest(accountRecord2.encryptedName);
                        try {
                            store.app.putString(app.auth.pin.AppUtils.formatWithLocale("instance%dname", instanceId), encryptedName, true);
                            matched = true;
                        } catch (Exception exception) {
                            // This and any other exception in the loop reach the outer catch,
                            // which throws a new AccountException with the same generic code;
                            // slots handled earlier stay changed.
                            throw new app.account.store.error.AccountException(errorCode);
                        }
                        break;
                    }
                }
                // Instances without a matching account are removed
                if (!matched) {
                    // The post-increment makes this removal use the count from before this record;
                    // the higher count then applies to later records.
                    store.removeInstance(accountRecord.index - removed++);
                }
            }
            java.lang.Boolean success = Boolean.TRUE;
            observableEmitter.onNext(success);
            observableEmitter.onComplete();
        } catch (Exception exception2) {
            throw new app.account.store.error.AccountException(errorCode);
        }
    }
}
