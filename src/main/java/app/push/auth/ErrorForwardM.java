/*
 * Error consumer that routes a failure through StringHelper.emitError into confirmResult, the
 * LiveData on which SuccessNotifierM reports success.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class ErrorForwardM implements Consumer {

    public final PushAuthViewModel viewModel;

    public ErrorForwardM(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.confirmResult);
    }
}
