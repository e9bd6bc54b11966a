package app.auth.pin;

import com.google.firebase.messaging.FirebaseMessaging;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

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
        e.e.a.b.k.i_2<String> task = FirebaseMessaging.c().e();
        task.d(new FailureHandler(this.emitter))
                .f(new TokenSuccessListener(emitter));
    }
}
