package app.activation.view;

import io.reactivex.SingleEmitter;

public final class TokenSuccessListener implements e.e.a.b.k.f_2 {
    public final SingleEmitter emitter;

    public TokenSuccessListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void e(Object result) {
        // The result is cast to String, so the task must produce a String token.
        SingleEmitter emitter = this.emitter;
        String token = (String) result;
        emitter.onSuccess(token);
    }
}
