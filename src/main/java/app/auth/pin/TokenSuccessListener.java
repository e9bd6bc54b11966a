/*
 * Bridges a task's success callback to a SingleEmitter by casting the result to String; a
 * non-String result throws ClassCastException instead of emitting.
 */
package app.auth.pin;

import io.reactivex.SingleEmitter;

import com.google.android.gms.tasks.OnSuccessListener;

public final class TokenSuccessListener implements OnSuccessListener {

    public final SingleEmitter emitter;

    public TokenSuccessListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object o) {
        String s = (String) o;
        emitter.onSuccess(s);
    }
}
