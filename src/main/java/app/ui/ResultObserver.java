package app.ui;

import androidx.lifecycle.Observer;

import app.util.Outcome;

/**
 * Observes PinDialog.resultLiveData: an outcome posted there means the PIN is being verified
 * again, so the fragment shows its progress dialog until the OTP result arrives.
 */
public final class ResultObserver implements Observer<Outcome<Void>> {
    public final BaseScannerFragment fragment;

    public ResultObserver(BaseScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Outcome<Void> outcome) {
        if (outcome != null && !outcome.tryClaim()) {
            fragment.showProgressDialog();
        }
    }
}
