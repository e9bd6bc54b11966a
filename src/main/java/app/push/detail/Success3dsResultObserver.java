/*
 * Observes a 3DS authorization Outcome. It dismisses the progress dialog, then shows the
 * SUCCESS_3DS result dialog on a value or passes the error to showThreeDsError.
 */
package app.push.detail;

import app.auth.pin.ResultDialogFragment;
import app.util.Outcome;

import it.rensarex.identitel.push.model.TransactionState;
import it.rensarex.identitel.push.section.PushDetailFragment;
import androidx.lifecycle.Observer;

public final class Success3dsResultObserver implements Observer {
    public final PushDetailFragment fragment;

    public Success3dsResultObserver(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        int i = PushDetailFragment.defaultFlag;
        // Dismissal comes before the branch, so the progress dialog is gone before either the
        // result dialog or the error handling appears.
        pushDetailFragment.dismissProgressDialog();
        if (outcome.hasValue) {
            new ResultDialogFragment(TransactionState.SUCCESS_3DS).show(pushDetailFragment.getChildFragmentManager(), null);
        } else {
            pushDetailFragment.showThreeDsError(outcome.error);
        }
    }
}
