/*
 * Dialog cancel listener that closes the welcome fragment's activity, so cancelling the dialog,
 * for example with back, leaves the screen too.
 */
package app.enrollment.welcome;

import android.content.DialogInterface;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final LorvoDexWelcomeFragment fragment;

    public CancelDialogListener(LorvoDexWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.closeActivity();
    }
}
