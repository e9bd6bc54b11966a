package app.push.auth;

import app.util.text.StringHelper;

import f.a.a0.c_2;

/**
 * Failures of the non-fingerprint chain in authenticate() go to authResult.
 */
public final class ErrorForwardL2 implements c_2 {

    public final PushAuthViewModel viewModel;

    public ErrorForwardL2(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object throwable) {
        PushAuthViewModel vm = viewModel;
        StringHelper.emitError((Throwable) throwable, vm.authResult);
    }
}
