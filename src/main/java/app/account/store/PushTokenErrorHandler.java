package app.account.store;

import io.reactivex.ObservableEmitter;

/**
 * Passes the push token, or why there is none, to the TokenSource's subscriber.
 */
public final class PushTokenErrorHandler {
    public final TokenSource source;
    public final ObservableEmitter<String> emitter;

    public PushTokenErrorHandler(TokenSource source, ObservableEmitter<String> emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    public void onToken(String token) {
        emitter.onNext(token);
        emitter.onComplete();
    }

    public void onError(Exception error) {
        emitter.tryOnError(error);
    }
}
