package app.auth.pin;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    public final f.a.t emitter;

    public FailureHandler(final f.a.t emitter) {
        this.emitter = emitter;
    }

    /**
     * Called with each failure. The exception instance is passed on as received and never wrapped.
     */
    @Override
    public void onFailure(Exception exception) {
        boolean tryEmitError = ((f.a.b0.e.e.a_2.a_3) emitter).d(exception);
        // The error goes to the fallback handler when the emitter does not take it.
        if (!tryEmitError)
            e.g.a.a.d.d.h.b_2.T(exception);
    }
}
