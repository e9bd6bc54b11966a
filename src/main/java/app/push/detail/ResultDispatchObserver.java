/*
 * Observes the authorization Outcome and routes it by mode. With useFingerprint, a non-null
 * AuthResult goes to showOperationDetails with true, and anything else goes to showThreeDsError.
 * Otherwise a result is shown with false, and failures go to handleError(error, false, true). The
 * progress dialog is dismissed after every branch.
 */
package app.push.detail;

import app.push.auth.PushAuthViewModel;
import app.util.Outcome;

import it.rensarex.identitel.push.section.PushDetailFragment;
import androidx.lifecycle.Observer;

public final class ResultDispatchObserver implements Observer {
    public final PushDetailFragment fragment;

    public ResultDispatchObserver(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        // The mode is read from the view model when the result is delivered, not when the request
        // was made.
        if (pushDetailFragment.viewModel11.useFingerprint) {
            if (outcome.hasValue) {
                // A value that is present but null counts as a failure, so outcome.error is passed
                // on even though hasValue is true.
                PushAuthViewModel.AuthResult authResult = (PushAuthViewModel.AuthResult) outcome.value;
                if (authResult != null) {
                    pushDetailFragment.showOperationDetails(authResult, true);
                } else {
                    pushDetailFragment.showThreeDsError(outcome.error);
                }
            } else {
                pushDetailFragment.showThreeDsError(outcome.error);
            }
        } else if (outcome.hasValue) {
            PushAuthViewModel.AuthResult authResult2 = (PushAuthViewModel.AuthResult) outcome.value;
            if (authResult2 != null) {
                pushDetailFragment.showOperationDetails(authResult2, false);
            } else {
                pushDetailFragment.handleError(outcome.error, false, true);
            }
        } else {
            pushDetailFragment.handleError(outcome.error, false, true);
        }
        pushDetailFragment.dismissProgressDialog();
    }
}
