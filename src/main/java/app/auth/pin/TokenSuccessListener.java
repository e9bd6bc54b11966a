package app.auth.pin;

import io.reactivex.SingleEmitter;

/**
 * Forwards the token string received on success to the emitter.
 */
public final class TokenSuccessListener implements e.e.a.b.k.f_2 {

    public final SingleEmitter emitter;

    public TokenSuccessListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void e(Object o) {
        String s = (String) o;
        emitter.onSuccess(s);
    }
}
