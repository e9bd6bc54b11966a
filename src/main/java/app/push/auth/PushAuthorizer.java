package app.push.auth;

import app.account.model.AccountRecord;
import app.util.text.StringHelper;

import f.a.a0.d_2;

import it.rensarex.identitel.MyApplication;

/**
 * Authorizes the push request with the account token and instance id. The request id is null when
 * there is no push.
 */
public final class PushAuthorizer implements d_2 {

    public final PushAuthViewModel viewModel;

    public PushAuthorizer(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object d(Object accountRecord) {
        PushAuthViewModel vm = viewModel;
        AccountRecord record = (AccountRecord) accountRecord;
        return StringHelper.wrapSource(MyApplication.apiConfig.service
                .authorizePush(record.token, vm.getAuthRequestId(), record.instanceId, "PUSH")
                .q(f.a.d0.a_2.c));
    }
}
