/*
 * Non-fingerprint step of PushAuthViewModel.authenticate: for each account record found by
 * loadAuthSource, it fetches the operation detail of the push's authorization request, which
 * PushAuthorizeFlow then receives.
 */
package app.push.auth;

import app.account.model.AccountRecord;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

public final class ConfirmAuthorizeMapper implements Function {

    public final PushAuthViewModel viewModel;

    public ConfirmAuthorizeMapper(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object accountRecord) {
        PushAuthViewModel vm = viewModel;
        AccountRecord record = (AccountRecord) accountRecord;
        return MyApplication.apiConfig.getOperationDetail(record.token, vm.getAuthRequestId(), record.instanceId, true);
    }
}
