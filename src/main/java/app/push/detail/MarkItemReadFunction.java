package app.push.detail;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.networklayer.model.StatoNotifica;

public final class MarkItemReadFunction implements f.a.a0.d_2 {
    public final PushItem item;

    public MarkItemReadFunction(PushItem pushItem) {
        this.item = pushItem;
    }

    @Override
    public final Object d(Object obj) {
        PushItem pushItem = this.item;
        AccountRecord accountRecord = (AccountRecord) obj;
        int i = PushDetailFragment.defaultFlag;
        return MyApplication.apiClient.setRequestState(accountRecord.token, pushItem.idRichiestaAutenticazione, StatoNotifica.LETTA);
    }
}
