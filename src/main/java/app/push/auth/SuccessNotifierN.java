/*
 * Completion action that posts Outcome.empty() to manualResult, the LiveData that ErrorForwardP
 * fills on failure.
 */
package app.push.auth;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class SuccessNotifierN implements Action {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierN(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.manualResult.postValue(Outcome.empty());
    }
}
