package app.core.ui.biometric;

import androidx.biometric.BiometricPrompt;

import com.scrignosa.R;

import java.util.concurrent.Callable;

public final class BiometricPromptCallable implements Callable {
    public final BiometricHelper helper;
    public final boolean allowFallback;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BiometricHelper biometricHelper = this.helper;
        boolean z = this.allowFallback;
        f.a.e0.a_2 subject = new f.a.e0.a_2();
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
        builder.setNegativeButtonText(biometricHelper.getString(i));
        createPrompt.authenticate(builder.build());
        return subject.q(f.a.d0.a_2.a);
    }

    public BiometricPromptCallable(BiometricHelper biometricHelper, boolean z) {
        this.helper = biometricHelper;
        this.allowFallback = z;
    }
}
