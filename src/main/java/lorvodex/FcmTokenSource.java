/*
 * Wraps Firebase's asynchronous token Task in a Single: the failure listener forwards errors and
 * the success listener emits the token. It holds no state, so a single INSTANCE is shared.
 */
package lorvodex;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class FcmTokenSource implements SingleOnSubscribe<String> {

    public static final FcmTokenSource INSTANCE = new FcmTokenSource();

    @Override
    public void subscribe(final SingleEmitter<String> emitter) {
        FirebaseMessaging.getInstance().getToken().addOnFailureListener(new TokenFailureListener(emitter)).addOnSuccessListener(new TokenSuccessListener(emitter));
    }

}
