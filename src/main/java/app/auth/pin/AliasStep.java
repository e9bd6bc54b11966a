/*
 * Maps an AccountRecord to the call that reports its notification to MyApplication.apiConfig,
 * using the alias fixed at construction and the status StatoNotifica.SCARTATA.
 */
package app.auth.pin;

import app.account.model.AccountRecord;
import it.rensarex.identitel.MyApplication;
import it.rensarex.networklayer.model.StatoNotifica;
import io.reactivex.functions.Function;

public final class AliasStep implements Function {

    public final String alias;

    public AliasStep(String alias) {
        this.alias = alias;
    }

    @Override
    public final Object apply(Object value) {
        AccountRecord record = (AccountRecord) value;
        // The returned object is whatever trackNotification returns, so the Rx operator that uses
        // this function works with that type.
        return MyApplication.apiConfig.trackNotification(record.notificationId, alias, StatoNotifica.SCARTATA);
    }
}
