/*
 * Dismiss callback for a MessageDialog that closes the activity of its LorvoDexWelcomeFragment
 * once the dialog has been dismissed.
 */
package app.enrollment.welcome;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public final class CancelCallback implements MessageDialog.DismissCallback {
    public final LorvoDexWelcomeFragment fragment;

    public CancelCallback(LorvoDexWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        fragment.closeActivity();
    }
}
