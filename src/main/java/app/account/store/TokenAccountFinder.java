/*
 * RxJava Single source that returns the first stored instance record whose token equals the given
 * one, or fails with TOKEN_NOT_FOUND when none does.
 */
package app.account.store;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class TokenAccountFinder implements SingleOnSubscribe {
    public final OtpRepository store;
    public final java.lang.String token;

    public TokenAccountFinder(app.account.store.OtpRepository store, java.lang.String token) {
        this.store = store;
        this.token = token;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        OtpRepository store = this.store;
        java.lang.String token = this.token;
        boolean found = false;
        for (app.account.model.AccountRecord accountRecord : store.listInstances()) {
            // Records with a null token are skipped, so a null search token never matches.
            if (accountRecord.token != null && accountRecord.token.equals(token)) {
                found = true;
                singleEmitter.onSuccess(accountRecord);
                // The break stops after the first match, so later records with the same token are
                // not considered.
                break;
            }
        }
        if (!found) {
            app.account.store.error.AccountException exception =
                    new app.account.store.error.AccountException(app.account.store.error.ErrorCode.TOKEN_NOT_FOUND);
            // tryOnError returns false when the subscriber is already disposed; the exception then
            // goes to SecureChannelUtils.onError instead of being dropped.
            if (!singleEmitter.tryOnError(exception)) {
                crypto.channel.SecureChannelUtils.onError(exception);
            }
        }
    }
}
