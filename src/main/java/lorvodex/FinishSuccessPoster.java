/*
 * Posts an empty Outcome to finishResult when the session reload completes, which lets
 * ResourceObserver dismiss the progress dialog.
 */
package lorvodex;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class FinishSuccessPoster implements Action {

    public final EnrollmentViewModel viewModel;

    public FinishSuccessPoster(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.finishResult.postValue(Outcome.empty());
    }

}
