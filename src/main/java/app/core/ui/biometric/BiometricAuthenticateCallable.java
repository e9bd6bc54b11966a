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
        BiometricPrompt.d_2.a_2 builder;
        if (Build.VERSION.SDK_INT <= 29) {
            builder = new BiometricPrompt.d_2.a_2();
            builder.a = biometricHelper.getString(R.string.BLOCCO_PERMANENTE_BIO_TITOLO);
            builder.d = true;
        } else {
            builder = new BiometricPrompt.d_2.a_2();
            builder.a = biometricHelper.getString(R.string.BLOCCO_PERMANENTE_BIO_TITOLO);
            builder.e_4 = 32768;
        }
        createPrompt.a(builder.a());
        return subject.subscribeOn(Schedulers.single());
    }

    public BiometricAuthenticateCallable(BiometricHelper biometricHelper) {
        this.helper = biometricHelper;
    }
}
