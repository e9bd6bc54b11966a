/*
 * Maps the AccountRecord emitted upstream to the operation-detail request for the fragment's
 * transactionId, using the record's userCode and accessKey and passing false as the last argument;
 * the returned value replaces the record in the stream.
 */
package app.core.ui.app2app.section;

import io.reactivex.functions.Function;

import app.account.model.AccountRecord;
import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.app2app.section.App2AppFragment;

public final class ResultFunction implements Function {
    public final App2AppFragment f$0;

    @Override // Function
    public final Object apply(Object obj) {
        App2AppFragment app2AppFragment = this.f$0;
        AccountRecord accountRecord = (AccountRecord) obj;
        return MyApplication.apiConfig.getOperationDetail(accountRecord.userCode, app2AppFragment.transactionId, accountRecord.accessKey, false);
    }

    public ResultFunction(App2AppFragment app2AppFragment) {
        this.f$0 = app2AppFragment;
    }
}
