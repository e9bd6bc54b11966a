package app.push.auth;

import app.util.text.StringHelper;

import f.a.a0.c_2;

/**
 * Sends a failure to forwardResult, the result that SuccessNotifierO fills on success.
 */
public final class ErrorForwardO implements c_2 {

    public final PushAuthViewModel viewModel;

    public ErrorForwardO(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.forwardResult);
    }
}
