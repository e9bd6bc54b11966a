/*
 * Success consumer for the fingerprint branch of PushAuthViewModel.authenticate. It keeps the
 * result's operation detail on the view model and publishes the result through authResult.
 */
package app.push.auth;

import app.util.Outcome;

import io.reactivex.functions.Consumer;

public final class AuthResultHandler implements Consumer {

    public final PushAuthViewModel viewModel;

    public AuthResultHandler(PushAuthViewModel viewModel) {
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
