package app.auth.pin;

import com.google.android.gms.tasks.OnFailureListener;
import io.reactivex.SingleEmitter;
import io.reactivex.plugins.RxJavaPlugins;

public final class FailureHandler implements OnFailureListener {
    public final SingleEmitter emitter;

    public FailureHandler(final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Called with each failure. The exception instance is passed on as received and never wrapped.
     */
    @Override
    public void onFailure(Exception exception) {
        boolean tryEmitError = emitter.tryOnError(exception);
        // The error goes to the fallback handler when the emitter does not take it.
        if (!tryEmitError)
            RxJavaPlugins.onError(exception);
    }
}
