/*
 * Completion action that posts Outcome.empty() to cancelResult, the LiveData that ErrorForwardN
 * fills on failure.
 */
package app.push.auth;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class SuccessNotifierN2 implements Action {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierN2(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.cancelResult.postValue(Outcome.empty());
    }
}
