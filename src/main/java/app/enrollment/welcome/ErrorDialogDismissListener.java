/*
 * Closes the phone-selection fragment's activity through the base fragment's closeActivity when
 * the message dialog is dismissed. InitEnrollmentConsumer and InitErrorConsumer attach it to their
 * error dialogs, so any failure shown there ends the activity.
 */
package app.enrollment.welcome;

import app.auth.pin.MessageDialog;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexPhoneSelectionFragment;

public final class ErrorDialogDismissListener implements MessageDialog.DismissCallback {
    public final LorvoDexPhoneSelectionFragment fragment;

    public ErrorDialogDismissListener(LorvoDexPhoneSelectionFragment phoneSelectionFragment) {
        this.fragment = phoneSelectionFragment;
    }

    @Override
    public final void onDismissed() {
        BaseScannerFragment baseFragment = this.fragment;
        int unused = LorvoDexPhoneSelectionFragment.DEFAULT_FLAG;
        baseFragment.closeActivity();
    }
}
