/*
 * RxJava mapping step that reports the stored push item's authentication request as read
 * (StatoNotifica.LETTA) through the API config, using the emitted AccountRecord's token.
 */
package app.push.detail;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.networklayer.model.StatoNotifica;
import io.reactivex.functions.Function;

public final class MarkItemReadFunction implements Function {
    public final PushItem item;

    public MarkItemReadFunction(PushItem pushItem) {
        this.item = pushItem;
    }

    @Override
    public final Object apply(Object obj) {
        PushItem pushItem = this.item;
        AccountRecord accountRecord = (AccountRecord) obj;
        int i = PushDetailFragment.defaultFlag;
        // The item is fixed at construction while the token comes from each emitted record, so the
        // same item is paired with whichever account record arrives.
        return MyApplication.apiConfig.trackNotification(accountRecord.token, pushItem.idRichiestaAutenticazione, StatoNotifica.LETTA);
    }
}
