/*
 * Robolectric shadow for FirebaseInstanceId. getInstance returns an object built by
 * FirebaseToken.shadowed. getInstanceId completes at once with a result whose token is the static
 * field, so tests set that field before the app asks for its token.
 */
package it.rensarex.identitel.push;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import it.rensarex.identitel.ecommerce3ds.FirebaseToken;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: Firebase's instance id hands out this device's current push token (Robolectric has no Firebase backend). */
@Implements(value = FirebaseInstanceId.class, isInAndroidSdk = false)
public class InstanceIdToken {
    /**
     * Static and mutable, so it is shared by every test in the sandbox and is not reset between
     * tests; PushMessageTest.pushReady overwrites it.
     */
    public static String token = FirebaseToken.TOKEN;

    @Implementation
    protected static FirebaseInstanceId getInstance(FirebaseApp app) throws ReflectiveOperationException {
        return FirebaseToken.shadowed(FirebaseInstanceId.class);
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        // The task is already completed, so listeners attached to it run without any wait.
        return Tasks.forResult(new InstanceIdResult() {
            public String getId() { return "this-device"; }
            public String getToken() { return token; }
        });
    }
}
