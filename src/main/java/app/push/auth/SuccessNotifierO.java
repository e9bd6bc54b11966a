package app.push.auth;

import app.util.Outcome;

import f.a.a0.a_2;

/**
 * Fills forwardResult with an empty outcome once the step completes.
 */
public final class SuccessNotifierO implements a_2 {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierO(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.forwardResult.postValue(Outcome.empty());
    }
}
