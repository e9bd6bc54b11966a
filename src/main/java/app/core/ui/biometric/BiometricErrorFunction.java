package app.core.ui.biometric;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.error2.CodedException;
import f.a.a0.d_2;

public final class BiometricErrorFunction implements d_2 {
    public static final BiometricErrorFunction INSTANCE = new BiometricErrorFunction();

    @Override // f.a.a0.d_2
    public final Object d(Object obj) {
        Throwable th = (Throwable) obj;
        if (th instanceof CodedException) {
            CodedException codedException = (CodedException) th;
            DTXAction enterAction = Dynatrace.enterAction("Biometry - Error");
            enterAction.reportEvent(e.a.a.a.a_2.k("ErrorCode: ").append(codedException.code).append(", errorMessage: ").append((Object) codedException.message).toString());
            enterAction.leaveAction();
        }
        Dynatrace.reportError("Biometry - Error", th);
        return f.a.a_2.k(th);
    }
}
