package app.push.detail;

import app.account.data.AccountRecord;
import app.account.store.SecureRequest;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.functions.Function;

public final class BalanceRequestFunction implements Function {
    public final PushDetailFragment fragment;

    public BalanceRequestFunction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final Object apply(Object obj) {
        c.l.b.m_2 pushDetailFragment = this.fragment;
        AccountRecord accountRecord = (AccountRecord) obj;
        return new SecureRequest(pushDetailFragment.m(), accountRecord.id).sendRequestAsync(accountRecord.token);
    }
}
