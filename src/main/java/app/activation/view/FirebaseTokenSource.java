package app.activation.view;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * The emitter gets exactly one result: the push token, a failure, or the placeholder string.
 */
public final class FirebaseTokenSource implements SingleOnSubscribe {

    public final ActivationFragment fragment;

    public FirebaseTokenSource(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        Fragment fragment = this.fragment;
        Object staticState = e.e.a.b.d.e_2.c_5;
        // Play services available: fetch the push token, otherwise emit a placeholder
        if (e.e.a.b.d.e_2.d_4.e(fragment.getContext()) == 0) {
            e.e.a.b.k.i_2<String> tokenTask = FirebaseMessaging.c().e();
            // The placeholder string below must match the literal checked in SaveTokenFunction, or
            // it will be stored as a token.
            tokenTask.d(new TokenFailureListener(emitter)).f(new TokenSuccessListener(emitter));
        } else {
            emitter.onSuccess("NO TOKEN - HUAWEI DEVICE");
        }
    }
}
