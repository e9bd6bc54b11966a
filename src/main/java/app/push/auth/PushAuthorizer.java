/*
 * For an account record, requests the push's authorization request using the record's token and
 * instance id and the literal "PUSH". It subscribes on io and passes the source through
 * StringHelper.wrapSource. The request id comes from getAuthRequestId, which is null when there is
 * no push item.
 */
package app.push.auth;

import app.account.model.AccountRecord;
import app.util.text.StringHelper;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import io.reactivex.schedulers.Schedulers;

public final class PushAuthorizer implements Function {

    public final PushAuthViewModel viewModel;

    public PushAuthorizer(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object accountRecord) {
        PushAuthViewModel vm = viewModel;
        AccountRecord record = (AccountRecord) accountRecord;
        return StringHelper.wrapSource(MyApplication.apiConfig.service
                .getAuthorizationRequest(record.token, vm.getAuthRequestId(), record.instanceId, "PUSH")
                .subscribeOn(Schedulers.io()));
    }
}
