/*
 * Error consumer for the fingerprint branch of PushAuthViewModel.authenticate. It hands the
 * failure and authResult to StringHelper.emitError, so observers of authResult receive the error.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class ErrorForwardL implements Consumer {

    public final PushAuthViewModel viewModel;

    public ErrorForwardL(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.authResult);
    }
}
