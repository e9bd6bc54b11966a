/*
 * Turns Firebase Messaging's asynchronous token lookup into a Single source. Each subscription
 * starts getToken and attaches a FailureHandler and a TokenSuccessListener, both built around that
 * subscriber's emitter.
 */
package app.auth.pin;

import com.google.firebase.messaging.FirebaseMessaging;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.google.android.gms.tasks.Task;

/**
 * Failures and successes both go to the emitter passed to subscribe.
 */
public final class FcmTokenSource implements SingleOnSubscribe {

    public final SingleEmitter emitter;

    public FcmTokenSource(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        // getToken returns a Task at once, and subscribe does not block waiting for it.
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        // Listeners added without an executor run on the main thread when the Task finishes.
        task.addOnFailureListener(new FailureHandler(emitter))
                .addOnSuccessListener(new TokenSuccessListener(emitter));
    }
}
