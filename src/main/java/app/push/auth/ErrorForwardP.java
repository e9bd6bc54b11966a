/*
 * Error consumer that routes a failure through StringHelper.emitError into manualResult, the
 * LiveData on which SuccessNotifierN reports success.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class ErrorForwardP implements Consumer {

    public final PushAuthViewModel viewModel;

    public ErrorForwardP(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.manualResult);
    }
}
