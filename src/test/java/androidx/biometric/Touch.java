package androidx.biometric;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/** Test helper: the user touches the sensor while the app's biometric prompt is up. */
public final class Touch {
    private Touch() {
    }

    public static void sensor(FragmentActivity activity) {
        new ViewModelProvider(activity).get(BiometricViewModel.class)
                .setAuthenticationResult(new BiometricPrompt.AuthenticationResult(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }

    /** The sensor is locked for good (too many tries): the prompt ends with that error. */
    public static void lockedOut(FragmentActivity activity) {
        new ViewModelProvider(activity).get(BiometricViewModel.class)
                .setAuthenticationError(new BiometricErrorData(BiometricPrompt.ERROR_LOCKOUT_PERMANENT, "locked"));
    }
}
