/*
 * Rx Single source that emits a push token. When Google Play services reports success (0), it asks
 * Firebase Messaging for the token and wires the task's failure and success listeners to the
 * emitter; otherwise it emits a fixed placeholder string at once.
 */
package app.activation.view;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import lorvodex.TokenFailureListener;
import lorvodex.TokenSuccessListener;

public final class FirebaseTokenSource implements SingleOnSubscribe {

    public final ActivationFragment fragment;

    public FirebaseTokenSource(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        Fragment fragment = this.fragment;
        // Play services available: fetch the push token, otherwise emit a placeholder
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragment.getContext()) == 0) {
            Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
            // A failed task becomes an error on the Single, and a successful one emits the token
            // string.
            tokenTask.addOnFailureListener(new TokenFailureListener(emitter)).addOnSuccessListener(new TokenSuccessListener(emitter));
        } else {
            // This placeholder is the exact string SaveTokenFunction compares against to skip
            // storing.
            emitter.onSuccess("NO TOKEN - HUAWEI DEVICE");
        }
    }
}
