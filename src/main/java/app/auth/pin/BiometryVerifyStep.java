/*
 * Runs PIN verification for the instance of the AccountRecord it receives, through
 * PinDialog.verifyPin with the dialog's application.
 */
package app.auth.pin;

import app.account.model.AccountRecord;
import it.rensarex.identitel.MyApplication;
import io.reactivex.functions.Function;

public final class BiometryVerifyStep implements Function {

    public final PinDialog dialog;

    public BiometryVerifyStep(PinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final Object apply(Object value) {
        AccountRecord accountRecord = (AccountRecord) value;
        // The third argument is always false, so MatchingInstancePredicate gets keyCompromised
        // false on this path.
        return PinDialog.verifyPin((MyApplication) dialog.context.getApplication(), accountRecord.index, false);
    }
}
