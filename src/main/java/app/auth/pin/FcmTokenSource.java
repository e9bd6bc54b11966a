package app.auth.pin;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.Task;

/**
 * Failures go to the emitter stored at construction, and successes go to the one passed to a.
 */
public final class FcmTokenSource implements f.a.v {

    public final f.a.t emitter;

    public FcmTokenSource(f.a.t emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void a(f.a.t emitter) {
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        task.addOnFailureListener(new FailureHandler(this.emitter))
                .addOnSuccessListener(new TokenSuccessListener(emitter));
    }
}
