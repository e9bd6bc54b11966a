/*
 * Observes an Outcome and calls closeActivity on a value; otherwise it passes the error to
 * handleError with both flags false.
 */
package app.push.detail;

import app.util.Outcome;

import it.rensarex.identitel.push.section.PushDetailFragment;
import androidx.lifecycle.Observer;

public final class ResultObserver implements Observer {
    public final PushDetailFragment fragment;

    public ResultObserver(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        int i = PushDetailFragment.defaultFlag;
        // The progress dialog is dismissed before branching, so it is hidden on success and on
        // failure; the success branch dismisses it a second time.
        pushDetailFragment.dismissProgressDialog();
        if (outcome.hasValue) {
            pushDetailFragment.dismissProgressDialog();
            pushDetailFragment.closeActivity();
            return;
        }
        pushDetailFragment.handleError(outcome.error, false, false);
    }
}
