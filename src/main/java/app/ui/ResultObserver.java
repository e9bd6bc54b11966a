package app.ui;

import androidx.lifecycle.Observer;

import app.auth.pin.MessageDialog;
import app.util.Outcome;

/**
 * Follows the PIN dialog's verification: an empty outcome means a check is running, so the
 * progress dialog shows; an error closes it and is shown. Each outcome is handled once.
 */
public final class ResultObserver implements Observer<Outcome<Void>> {
    private final BaseScannerFragment fragment;

    public ResultObserver(BaseScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Outcome<Void> outcome) {
        if (outcome == null || outcome.tryClaim()) {
            return;
        }
        if (outcome.error != null) {
            fragment.dismissProgressDialog();
            MessageDialog.showError(fragment.getContext(), outcome.error, null);
        } else {
            fragment.showProgressDialog();
        }
    }
}
