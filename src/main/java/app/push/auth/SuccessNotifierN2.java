package app.push.auth;

import app.util.Outcome;

import f.a.a0.a_2;

/**
 * Fills cancelResult with an empty outcome once the step completes.
 */
public final class SuccessNotifierN2 implements a_2 {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierN2(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.cancelResult.postValue(Outcome.empty());
    }
}
