package app.activation.view;

import io.reactivex.SingleEmitter;

public final class TokenFailureListener implements e.e.a.b.k.e_2 {

    public final SingleEmitter emitter;

    public TokenFailureListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void c(Exception exception) {
        // If the emitter call returns false, the exception goes to the fallback call below.
        if (!this.emitter.tryOnError(exception)) {
            e.g.a.a.d.d.h.b_2.T(exception);
        }
    }
}
