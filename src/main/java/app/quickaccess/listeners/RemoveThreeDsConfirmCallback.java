package app.quickaccess.listeners;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.menu.section.LorvoDexSettingsFragment;

/**
 * Confirmation of the 3DS removal: once the user is verified, the enrolment is removed.
 */
public final class RemoveThreeDsConfirmCallback implements MessageDialog.ConfirmCallback {
    public final LorvoDexSettingsFragment fragment;

    public RemoveThreeDsConfirmCallback(LorvoDexSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.runWhenReady(new EnrollmentCallbackImpl(fragment));
    }
}
