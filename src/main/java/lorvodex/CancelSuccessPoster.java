/*
 * Marks a completed cancel step by posting an empty Outcome to cancelResult; postValue allows this
 * to run off the main thread.
 */
package lorvodex;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class CancelSuccessPoster implements Action {

    public final EnrollmentViewModel viewModel;

    public CancelSuccessPoster(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.cancelResult.postValue(Outcome.empty());
    }

}
