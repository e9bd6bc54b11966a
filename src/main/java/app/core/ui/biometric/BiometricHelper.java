/*
 * Biometric support around a FragmentActivity. Static checks report whether biometrics can be used
 * or hardware exists, falling back to the fingerprint manager. createPrompt builds a
 * BiometricPrompt whose callback settles a CompletableSubject. The Callable classes pass in a
 * fresh subject, call authenticate and return the subject, so callers see success as completion
 * and most error codes as one of several exception types.
 */
package app.core.ui.biometric;

import android.content.Context;
import android.os.Build;
import android.os.OperationCanceledException;

import androidx.biometric.BiometricPrompt;

import androidx.biometric.BiometricManager;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

import app.error2.CodedException;
import app.error2.FlagException;
import app.error2.GenericException;
import io.reactivex.subjects.CompletableSubject;
import androidx.core.content.ContextCompat;

public class BiometricHelper {
    public final FragmentActivity activity;

    public final String getString(int i) {
        return this.activity.getString(i);
    }

    public static boolean canUseBiometric(Context context) {
        // 15 is BIOMETRIC_STRONG. A status of -1 (BIOMETRIC_STATUS_UNKNOWN) falls through to the
        // fingerprint check; any other status returns true unless it is 11
        // (BIOMETRIC_ERROR_NONE_ENROLLED).
        int status = BiometricManager.from(context).canAuthenticate(15);
        if (status != -1) {
            return status != 11;
        }
        // On API 23 and later the fallback asks FingerprintManagerCompat for enrolled
        // fingerprints; below 23, or with none enrolled, the result is false.
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            if (manager != null && manager.hasEnrolledFingerprints()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHardwareAvailable(Context context) {
        int status = BiometricManager.from(context).canAuthenticate(15);
        if (status != -1) {
            // 12, 1 and -2 (no hardware, hardware unavailable, unsupported) mean no usable
            // hardware; any other known status, including 11 (none enrolled), counts as hardware
            // present.
            return (status == 12 || status == 1 || status == -2) ? false : true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
            if (manager != null && manager.isHardwareDetected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBiometricReady(Context context) {
        // Strict check: true only when canAuthenticate returns 0 (BIOMETRIC_SUCCESS), with no
        // fingerprint fallback.
        return BiometricManager.from(context).canAuthenticate(15) == 0;
    }

    public BiometricHelper(FragmentActivity host) {
        this.activity = host;
    }

    /**
     * Each call makes a new prompt bound to the given subject. A CompletableSubject ignores events
     * after its first terminal one, so only the first success or mapped error reaches subscribers.
     */
    public final BiometricPrompt createPrompt(CompletableSubject subject) {
        FragmentActivity host = this.activity;
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {

            @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
            public void onAuthenticationError(int i, CharSequence charSequence) {
                // Codes 1–4, 8, 12 and 14 become a CodedException with the code and message. 5
                // (canceled) and 10 (user canceled) become OperationCanceledException. 7 (lockout)
                // gives FlagException(false) and 9 (permanent lockout) gives FlagException(true).
                // 11 and 13 (no biometrics, negative button) give GenericException. 6 and any
                // other code leave the subject pending.
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 8:
                    case 12:
                    case 14:
                        subject.onError(new CodedException(i, charSequence));
                        return;
                    case 5:
                        subject.onError(new OperationCanceledException());
                        return;
                    case 6:
                    default:
                        return;
                    case 7:
                        subject.onError(new FlagException(false));
                        return;
                    case 9:
                        subject.onError(new FlagException(true));
                        return;
                    case 10:
                        subject.onError(new OperationCanceledException());
                        return;
                    case 11:
                    case 13:
                        subject.onError(new GenericException());
                        return;
                }
            }

            @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
            public void onAuthenticationFailed() {
            }

            @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                subject.onComplete();
            }
        };
        Executor mainExecutor;
        // Both branches give an executor on the main thread, so the callback and the subject's
        // events run there.
        if (Build.VERSION.SDK_INT >= 28) {
            mainExecutor = host.getMainExecutor();
        } else {
            // Before API 28 callbacks are posted through a main-looper handler
            mainExecutor = ContextCompat.getMainExecutor(host);
        }
        return new BiometricPrompt(host, mainExecutor, callback);
    }
}
