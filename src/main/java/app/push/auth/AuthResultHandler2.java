/*
 * Success consumer for the non-fingerprint branch of PushAuthViewModel.authenticate. It stores the
 * result's detail in operationDetail before posting the wrapped result to authResult, so an
 * observer notified by authResult finds operationDetail already set.
 */
package app.push.auth;

import app.util.Outcome;

import io.reactivex.functions.Consumer;

public final class AuthResultHandler2 implements Consumer {

    public final PushAuthViewModel viewModel;

    public AuthResultHandler2(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object authResultObj) {
        PushAuthViewModel vm = viewModel;
        PushAuthViewModel.AuthResult result = (PushAuthViewModel.AuthResult) authResultObj;
        vm.operationDetail = result.detail;
        vm.authResult.postValue(new Outcome<>(result));
    }
}
