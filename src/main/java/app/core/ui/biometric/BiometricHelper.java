package app.core.ui.biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.OperationCanceledException;

import androidx.biometric.BiometricPrompt;

import c.d.o;
import c.l.b.p;

import java.util.concurrent.Executor;

import app.error2.CodedException;
import app.error2.FlagException;
import app.error2.GenericException;
import io.reactivex.subjects.CompletableSubject;

public class BiometricHelper {
    public final p activity;

    public final String getString(int i) {
        return this.activity.getString(i);
    }

    public static boolean canUseBiometric(Context context) {
        int status = new o(new o.c_2(context)).a(15);
        if (status != -1) {
            return status != 11;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager manager = c.i.e.a.b_2.b(context);
            if (manager != null && manager.hasEnrolledFingerprints()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHardwareAvailable(Context context) {
        int status = new o(new o.c_2(context)).a(15);
        if (status != -1) {
            return (status == 12 || status == 1 || status == -2) ? false : true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager manager = c.i.e.a.b_2.b(context);
            if (manager != null && manager.isHardwareDetected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBiometricReady(Context context) {
        return new o(new o.c_2(context)).a(15) == 0;
    }

    public BiometricHelper(p host) {
        this.activity = host;
    }

    public final BiometricPrompt createPrompt(CompletableSubject subject) {
        p host = this.activity;
        Object obj = c.i.c.a_2.a;
        BiometricPrompt.a_2 callback = new BiometricPrompt.a_2() {

            @Override // androidx.biometric.BiometricPrompt.a_2
            public void a(int i, CharSequence charSequence) {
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

            @Override // androidx.biometric.BiometricPrompt.a_2
            public void b() {
            }

            @Override // androidx.biometric.BiometricPrompt.a_2
            public void c(BiometricPrompt.b_2 result) {
                subject.onComplete();
            }
        };
        Executor mainExecutor;
        if (Build.VERSION.SDK_INT >= 28) {
            mainExecutor = host.getMainExecutor();
        } else {
            // Before API 28 callbacks are posted through a main-looper handler
            Handler handler = new Handler(host.getMainLooper());
            mainExecutor = new c.i.c.a_2.a_3(handler);
        }
        return new BiometricPrompt(host, mainExecutor, callback);
    }
}
