/*
 * Error consumer that routes a failure through StringHelper.emitError into forwardResult, the
 * LiveData on which SuccessNotifierO reports success.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class ErrorForwardO implements Consumer {

    public final PushAuthViewModel viewModel;

    public ErrorForwardO(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.forwardResult);
    }
}
