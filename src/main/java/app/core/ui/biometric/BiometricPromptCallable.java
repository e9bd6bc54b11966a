/*
 * Shows a biometric prompt when called and returns a Completable tied to a fresh subject;
 * BiometricHelper.createPrompt maps the prompt's outcome onto that subject. Both branches use the
 * same title, subtitle and authenticators (15, BIOMETRIC_STRONG). allowFallback only picks the
 * negative button label: PULSANTE_ANNULLA when true and FALLBACK_BIOMETRIA when false.
 */
package app.core.ui.biometric;

import androidx.biometric.BiometricPrompt;

import com.scrignosa.R;

import java.util.concurrent.Callable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.schedulers.Schedulers;

public final class BiometricPromptCallable implements Callable {
    public final BiometricHelper helper;
    public final boolean allowFallback;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BiometricHelper biometricHelper = this.helper;
        boolean z = this.allowFallback;
        CompletableSubject subject = CompletableSubject.create();
        BiometricPrompt createPrompt = biometricHelper.createPrompt(subject);
        BiometricPrompt.PromptInfo.Builder builder;
        int i;
        if (z) {
            builder = new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle(biometricHelper.getString(R.string.TITOLO_BIOMETRIA));
            builder.setSubtitle(biometricHelper.getString(R.string.SOTTOTITOLO_BIOMETRIA));
            builder.setAllowedAuthenticators(15);
            i = R.string.PULSANTE_ANNULLA;
        } else {
            builder = new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle(biometricHelper.getString(R.string.TITOLO_BIOMETRIA));
            builder.setSubtitle(biometricHelper.getString(R.string.SOTTOTITOLO_BIOMETRIA));
            builder.setAllowedAuthenticators(15);
            i = R.string.FALLBACK_BIOMETRIA;
        }
        // A negative button is required because device credentials are not allowed here. Pressing
        // it ends the prompt with error 13, which createPrompt turns into GenericException
        // whichever label is shown.
        builder.setNegativeButtonText(biometricHelper.getString(i));
        createPrompt.authenticate(builder.build());
        // The prompt is already showing when this returns; the Completable only reports its
        // outcome.
        return subject.subscribeOn(Schedulers.single());
    }

    public BiometricPromptCallable(BiometricHelper biometricHelper, boolean z) {
        this.helper = biometricHelper;
        this.allowFallback = z;
    }
}
