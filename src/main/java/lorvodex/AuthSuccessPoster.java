/*
 * Marks a completed authorization step by posting an empty Outcome to authResult; postValue allows
 * this to run off the main thread.
 */
package lorvodex;

import app.util.Outcome;

import io.reactivex.functions.Action;

public final class AuthSuccessPoster implements Action {

    public final EnrollmentViewModel viewModel;

    public AuthSuccessPoster(final EnrollmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.authResult.postValue(Outcome.empty());
    }

}
