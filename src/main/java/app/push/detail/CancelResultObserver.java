/*
 * Observes a cancellation Outcome. On a value it hides the progress dialog and shows the
 * CANCELED_APP result dialog; otherwise it passes the error to handleError.
 */
package app.push.detail;

import app.auth.pin.ResultDialogFragment;
import app.util.Outcome;

import it.rensarex.identitel.push.model.TransactionState;
import it.rensarex.identitel.push.section.PushDetailFragment;
import androidx.lifecycle.Observer;

public final class CancelResultObserver implements Observer {
    public final PushDetailFragment fragment;

    public CancelResultObserver(PushDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        int i = PushDetailFragment.defaultFlag;
        // Only the success branch dismisses the progress dialog here; on failure handleError gets
        // the error with the flags true and false.
        if (outcome.hasValue) {
            pushDetailFragment.dismissProgressDialog();
            new ResultDialogFragment(TransactionState.CANCELED_APP).show(pushDetailFragment.getChildFragmentManager(), null);
            return;
        }
        pushDetailFragment.handleError(outcome.error, true, false);
    }
}
