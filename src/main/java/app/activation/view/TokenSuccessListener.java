package app.activation.view;

import io.reactivex.SingleEmitter;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Bridges a successful Play services task into an Rx SingleEmitter by casting the result to String
 * and emitting it.
 */
public final class TokenSuccessListener implements OnSuccessListener {
    public final SingleEmitter emitter;

    public TokenSuccessListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object result) {
        SingleEmitter emitter = this.emitter;
        String token = (String) result;
        emitter.onSuccess(token);
    }
}
