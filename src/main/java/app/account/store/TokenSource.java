package app.account.store;

import android.content.Context;

import io.reactivex.Observable;

/**
 * The device's push (FCM) token, asked for once the network and Play services are ready.
 */
public final class TokenSource {
    public final Context context;

    public TokenSource(Context context) {
        this.context = context;
    }

    public Observable<String> observeToken() {
        return Observable.create(new NetworkReadinessCheck(this));
    }
}
