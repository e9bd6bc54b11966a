package app.activation.view;

import io.reactivex.SingleEmitter;
import com.google.android.gms.tasks.OnFailureListener;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Bridges a failed Play services task into an Rx SingleEmitter.
 */
public final class TokenFailureListener implements OnFailureListener {

    public final SingleEmitter emitter;

    public TokenFailureListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onFailure(Exception exception) {
        // tryOnError returns false when the Single is already disposed or finished; the error is
        // then sent to RxJavaPlugins' global handler so it is not silently dropped.
        if (!this.emitter.tryOnError(exception)) {
            RxJavaPlugins.onError(exception);
        }
    }
}
