/*
 * Error mapper for biometric Completables: each throwable is reported to Dynatrace as "Biometry -
 * Error" and returned as Completable.error, so it still reaches downstream. A CodedException also
 * gets an action event with its code and message, such as "ErrorCode: 1, errorMessage: <message>".
 */
package app.core.ui.biometric;

import app.util.text.StringHelper;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.error2.CodedException;
import io.reactivex.functions.Function;
import io.reactivex.Completable;

public final class BiometricErrorFunction implements Function {
    /**
     * The function keeps no state, so callers share this one instance.
     */
    public static final BiometricErrorFunction INSTANCE = new BiometricErrorFunction();

    @Override // Function
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        if (th instanceof CodedException) {
            CodedException codedException = (CodedException) th;
            DTXAction enterAction = Dynatrace.enterAction("Biometry - Error");
            enterAction.reportEvent(StringHelper.newBuilder("ErrorCode: ").append(codedException.code).append(", errorMessage: ").append((Object) codedException.message).toString());
            enterAction.leaveAction();
        }
        Dynatrace.reportError("Biometry - Error", th);
        return Completable.error(th);
    }
}
