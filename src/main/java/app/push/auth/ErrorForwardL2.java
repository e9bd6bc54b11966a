/*
 * Error consumer for the non-fingerprint branch of PushAuthViewModel.authenticate. Like
 * ErrorForwardL, it passes the failure with authResult to StringHelper.emitError.
 */
package app.push.auth;

import app.util.text.StringHelper;

import io.reactivex.functions.Consumer;

public final class ErrorForwardL2 implements Consumer {

    public final PushAuthViewModel viewModel;

    public ErrorForwardL2(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.authResult);
    }
}
