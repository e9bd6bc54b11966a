/*
 * Confirm-dialog callback: when the user confirms, it asks the held LorvoDexSettingsFragment to
 * run an EnrollmentCallbackImpl, built around that same fragment, once the fragment is ready.
 */
package app.quickaccess.listeners;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.menu.section.LorvoDexSettingsFragment;

public final class LorvodexSettingsCallback implements MessageDialog.ConfirmCallback {
    public final LorvoDexSettingsFragment fragment;

    public LorvodexSettingsCallback(LorvoDexSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        LorvoDexSettingsFragment lorvoDexSettingsFragment = this.fragment;
        lorvoDexSettingsFragment.runWhenReady(new EnrollmentCallbackImpl(lorvoDexSettingsFragment));
    }
}
