package app.push.detail;

import app.account.model.AccountRecord;
import app.account.store.SecureRequest;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class BalanceRequestFunction implements f.a.a0.d_2 {
    public final PushDetailFragment fragment;

    public BalanceRequestFunction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final Object d(Object obj) {
        c.l.b.m_2 pushDetailFragment = this.fragment;
        AccountRecord accountRecord = (AccountRecord) obj;
        return new SecureRequest(pushDetailFragment.m(), accountRecord.id).sendRequestAsync(accountRecord.token);
    }
}
