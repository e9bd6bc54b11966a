/*
 * Chooses which Completable follows a uid. A uid equal to the account's username runs the secure
 * channel config fetch.
 */
package app.auth.pin;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;

import lombok.RequiredArgsConstructor;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

@RequiredArgsConstructor
public final class TokenMatchMapper implements Function {
    public final AccountRecord settings;
    public final MyApplication application;

    @Override
    public Object apply(Object o) {
        String uid = (String) o;
        // A null uid throws NullPointerException here; a null username only makes the match fail.
        if (uid.equals(settings.username))
            return crypto.channel.SecureChannelUtils.fetchConfig(application).onErrorComplete();
        else
            return (CompletableSource) CompletableObserver::onComplete;
    }
}
