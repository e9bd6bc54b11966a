/*
 * Shows a device-credential prompt when called and returns a Completable backed by a fresh
 * subject. The callback from BiometricHelper.createPrompt completes the subject on success or
 * fails it on error. The prompt settings depend on the SDK level.
 */
package app.core.ui.biometric;

import android.os.Build;

import androidx.biometric.BiometricPrompt;

import com.scrignosa.R;

import java.util.concurrent.Callable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.schedulers.Schedulers;

public final class BiometricAuthenticateCallable implements Callable {
    public final BiometricHelper helper;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BiometricHelper biometricHelper = this.helper;
        CompletableSubject subject = CompletableSubject.create();
        BiometricPrompt createPrompt = biometricHelper.createPrompt(subject);
        BiometricPrompt.PromptInfo.Builder builder;
        // Up to API 29, setDeviceCredentialAllowed(true) lets the device PIN, pattern or password
        // unlock the prompt. From API 30, setAllowedAuthenticators(32768) is used instead; that
        // value is BiometricManager.Authenticators.DEVICE_CREDENTIAL.
        if (Build.VERSION.SDK_INT <= 29) {
            builder = new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle(biometricHelper.getString(R.string.BLOCCO_PERMANENTE_BIO_TITOLO));
            builder.setDeviceCredentialAllowed(true);
        } else {
            builder = new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle(biometricHelper.getString(R.string.BLOCCO_PERMANENTE_BIO_TITOLO));
            builder.setAllowedAuthenticators(32768);
        }
        createPrompt.authenticate(builder.build());
        // authenticate has already been called, so the prompt shows as soon as call() runs.
        // subscribeOn(single) only moves the subscription; the subject's events come from the
        // callback on the main executor.
        return subject.subscribeOn(Schedulers.single());
    }

    public BiometricAuthenticateCallable(BiometricHelper biometricHelper) {
        this.helper = biometricHelper;
    }
}
