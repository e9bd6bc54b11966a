/*
 * Error consumer that routes a failure through StringHelper.emitError into cancelResult, the
 * LiveData on which SuccessNotifierN2 reports success.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class ErrorForwardN implements Consumer {

    public final PushAuthViewModel viewModel;

    public ErrorForwardN(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.cancelResult);
    }
}
