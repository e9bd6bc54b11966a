/*
 * Handles a failed enrollment-init request. It dismisses the progress dialog first, then shows the
 * throwable in a message dialog, and dismissing that dialog closes the activity through
 * ErrorDialogDismissListener.
 */
package app.enrollment.welcome;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexPhoneSelectionFragment;
import io.reactivex.functions.Consumer;

public final class InitErrorConsumer implements Consumer {
    public final LorvoDexPhoneSelectionFragment fragment;

    public InitErrorConsumer(LorvoDexPhoneSelectionFragment phoneSelectionFragment) {
        this.fragment = phoneSelectionFragment;
    }

    @Override
    public final void accept(Object obj) {
        LorvoDexPhoneSelectionFragment phoneSelectionFragment = this.fragment;
        Throwable th = (Throwable) obj;
        phoneSelectionFragment.dismissProgressDialog();
        MessageDialog.showError(phoneSelectionFragment.getContext(), th, new ErrorDialogDismissListener(phoneSelectionFragment));
    }
}
