/*
 * Completion action that posts an Outcome built from a null Void to confirmResult, the LiveData
 * that ErrorForwardM fills on failure.
 */
package app.push.auth;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class SuccessNotifierM implements Action {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierM(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.confirmResult.postValue(new Outcome<>((Void) null));
    }
}
