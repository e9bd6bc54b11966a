/*
 * Confirm action of the cancel-enrollment dialog: it calls showError with retryBalance true, which
 * reloads the session and then finishes.
 */
package lorvodex;

import app.auth.pin.MessageDialog;

public final class RetryDialogListener implements MessageDialog.ShownListener {

    public final EnrollmentFragment fragment;

    public RetryDialogListener(final EnrollmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShown(MessageDialog dialog) {
        fragment.showError(null, true);
    }

}
