package app.account.store;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the given text encrypted by the instance's SecureRequest (the value the server gets in the
 * path), then completes; an encryption failure goes to the error channel.
 */
public final class AsyncRequestEmitter implements ObservableOnSubscribe<String> {
    private final SecureRequest request;
    private final String text;

    public AsyncRequestEmitter(SecureRequest request, String text) {
        this.request = request;
        this.text = text;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        String value = request.encryptPayload(text);
        if (!emitter.isDisposed()) {
            emitter.onNext(value);
            emitter.onComplete();
        }
    }
}
