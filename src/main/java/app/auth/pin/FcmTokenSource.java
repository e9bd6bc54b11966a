package app.auth.pin;

import com.google.firebase.messaging.FirebaseMessaging;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.google.android.gms.tasks.Task;

/**
 * Failures go to the emitter stored at construction, and successes go to the one passed to a.
 */
public final class FcmTokenSource implements SingleOnSubscribe {

    public final SingleEmitter emitter;

    public FcmTokenSource(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        task.addOnFailureListener(new FailureHandler(this.emitter))
                .addOnSuccessListener(new TokenSuccessListener(emitter));
    }
}
