package app.push.auth;

import app.util.Outcome;

import f.a.a0.c_2;

/**
 * Stores the detail on the view model before emitting, so steps that read operationDetail see it
 * once authResult fires.
 */
public final class AuthResultHandler implements c_2 {

    public final PushAuthViewModel viewModel;

    public AuthResultHandler(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object authResultObj) {
        PushAuthViewModel vm = viewModel;
        PushAuthViewModel.AuthResult result = (PushAuthViewModel.AuthResult) authResultObj;
        vm.operationDetail = result.detail;
        vm.authResult.postValue(new Outcome<>(result));
    }
}
