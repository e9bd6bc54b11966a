/*
 * Handles finishResult updates: it dismisses the progress dialog, then closes the activity when
 * tryClaim on the Outcome returns false.
 */
package lorvodex;

import androidx.lifecycle.Observer;

import app.util.Outcome;

public final class ResourceObserver implements Observer<Outcome<Void>> {

    public final EnrollmentFragment fragment;

    public ResourceObserver(final EnrollmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Outcome<Void> tOutcome) {
        fragment.dismissProgressDialog();
        if (!tOutcome.tryClaim()) {
            fragment.closeActivity();
        }
    }

}
