package app.auth.pin;

import io.reactivex.SingleEmitter;

public final class FailureHandler implements e.e.a.b.k.e_2 {
    public final SingleEmitter emitter;

    public FailureHandler(final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Called with each failure. The exception instance is passed on as received and never wrapped.
     */
    @Override
    public void c(Exception exception) {
        boolean tryEmitError = emitter.tryOnError(exception);
        // The error goes to the fallback handler when the emitter does not take it.
        if (!tryEmitError)
            e.g.a.a.d.d.h.b_2.T(exception);
    }
}
