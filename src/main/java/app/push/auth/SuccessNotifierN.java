package app.push.auth;

import app.util.Outcome;

import f.a.a0.a_2;

/**
 * Fills manualResult with an empty outcome once the step completes.
 */
public final class SuccessNotifierN implements a_2 {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierN(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.manualResult.postValue(Outcome.empty());
    }
}
