/*
 * RxJava mapping step that turns an AccountRecord into the result of an asynchronous
 * SecureRequest, built from the fragment's context and the record's id and sent with the record's
 * token.
 */
package app.push.detail;

import app.account.model.AccountRecord;
import app.account.store.SecureRequest;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.functions.Function;
import androidx.fragment.app.Fragment;

public final class BalanceRequestFunction implements Function {
    public final PushDetailFragment fragment;

    public BalanceRequestFunction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final Object apply(Object obj) {
        Fragment pushDetailFragment = this.fragment;
        AccountRecord accountRecord = (AccountRecord) obj;
        // The emitted value must be an AccountRecord; any other type fails the cast.
        return new SecureRequest(pushDetailFragment.getContext(), accountRecord.id).sendRequestAsync(accountRecord.token);
    }
}
