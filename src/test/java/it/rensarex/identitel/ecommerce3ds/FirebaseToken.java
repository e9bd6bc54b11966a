/*
 * Shadows FirebaseMessaging so the app gets a fixed push token without a Firebase backend.
 * getInstance lazily builds a single FirebaseMessaging through shadowed, and getToken on it
 * answers an already completed task holding TOKEN.
 */
package it.rensarex.identitel.ecommerce3ds;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow, Firebase's part: this device's push token. */
@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class FirebaseToken {
    public static final String TOKEN = "fcm-token-of-this-device";

    /**
     * Cached across calls; because getInstance is synchronized, the object is created only once.
     */
    private static FirebaseMessaging instance;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() throws ReflectiveOperationException {
        if (instance == null) {
            instance = shadowed(FirebaseMessaging.class);
        }
        return instance;
    }

    /** A Firebase object made without its constructor (no Firebase backend here), its Robolectric shadow attached. */
    public static <T> T shadowed(Class<T> type) throws ReflectiveOperationException {
        java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance skips every constructor, so all fields keep their default values.
        T instance = type.cast(((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(type));
        // Robolectric adds this method to the classes it instruments, which is why the tests list
        // com.google.firebase.messaging among instrumentedPackages.
        java.lang.reflect.Method shadowed = type.getDeclaredMethod("$$robo$init");   // attaches the shadow
        shadowed.setAccessible(true);
        shadowed.invoke(instance);
        return instance;
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
