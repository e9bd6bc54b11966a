package app.push.auth;

import app.util.Outcome;

import f.a.a0.a_2;

/**
 * Fills confirmResult with an outcome holding null, while the other notifiers use Outcome.empty().
 */
public final class SuccessNotifierM implements a_2 {

    public final PushAuthViewModel viewModel;

    public SuccessNotifierM(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.confirmResult.postValue(new Outcome<>(null));
    }
}
