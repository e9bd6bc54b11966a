package app.push.auth;

import app.util.text.StringHelper;

import f.a.a0.c_2;

/**
 * Sends a failure to cancelResult, the result that SuccessNotifierN2 fills on success.
 */
public final class ErrorForwardN implements c_2 {

    public final PushAuthViewModel viewModel;

    public ErrorForwardN(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.cancelResult);
    }
}
