package app.activation.view;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import f.a.t;
import f.a.v;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;

/**
 * The emitter gets exactly one result: the push token, a failure, or the placeholder string.
 */
public final class FirebaseTokenSource implements v {

    public final ActivationFragment fragment;

    public FirebaseTokenSource(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(t emitter) {
        Fragment fragment = this.fragment;
        // Play services available: fetch the push token, otherwise emit a placeholder
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragment.getContext()) == 0) {
            Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
            // The placeholder string below must match the literal checked in SaveTokenFunction, or
            // it will be stored as a token.
            tokenTask.addOnFailureListener(new TokenFailureListener(emitter)).addOnSuccessListener(new TokenSuccessListener(emitter));
        } else {
            ((f.a.b0.e.e.a_2.a_3) emitter).c("NO TOKEN - HUAWEI DEVICE");
        }
    }
}
