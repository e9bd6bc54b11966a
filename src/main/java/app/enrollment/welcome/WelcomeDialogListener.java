/*
 * Confirm callback for a message dialog that closes the welcome fragment's activity through the
 * base fragment's closeActivity when the dialog is confirmed.
 */
package app.enrollment.welcome;

import app.auth.pin.MessageDialog;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public final class WelcomeDialogListener implements MessageDialog.ConfirmCallback {
    public final LorvoDexWelcomeFragment fragment;

    public WelcomeDialogListener(LorvoDexWelcomeFragment welcomeFragment) {
        this.fragment = welcomeFragment;
    }

    @Override
    public final void onConfirm() {
        BaseScannerFragment baseFragment = this.fragment;
        int unused = LorvoDexWelcomeFragment.NO_REQUEST_CODE;
        baseFragment.closeActivity();
    }
}
