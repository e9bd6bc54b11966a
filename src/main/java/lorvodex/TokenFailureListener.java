/*
 * Forwards an FCM token failure to the Single. tryOnError returns false when the subscriber is
 * already disposed or terminated, and the error then goes to RxJavaPlugins.onError so it is not
 * lost.
 */
package lorvodex;

import com.google.android.gms.tasks.OnFailureListener;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.SingleEmitter;

public final class TokenFailureListener implements OnFailureListener {

    public final SingleEmitter<String> emitter;

    public TokenFailureListener(final SingleEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onFailure(final Exception e) {
        if (!emitter.tryOnError(e)) {
            RxJavaPlugins.onError(e);
        }
    }

}
