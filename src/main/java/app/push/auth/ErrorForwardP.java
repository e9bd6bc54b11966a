package app.push.auth;

import app.util.text.StringHelper;

import f.a.a0.c_2;

/**
 * Sends a failure to manualResult, the result that SuccessNotifierN fills on success.
 */
public final class ErrorForwardP implements c_2 {

    public final PushAuthViewModel viewModel;

    public ErrorForwardP(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.manualResult);
    }
}
