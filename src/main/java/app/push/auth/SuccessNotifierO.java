/*
 * Completion action that posts Outcome.empty() to forwardResult, the LiveData that ErrorForwardO
 * fills on failure.
 */
package app.push.auth;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class SuccessNotifierO implements Action {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierO(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.forwardResult.postValue(Outcome.empty());
    }
}
