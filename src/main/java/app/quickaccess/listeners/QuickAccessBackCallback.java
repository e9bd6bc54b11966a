/*
 * Serves as a message dialog's dismiss callback: when the dialog closes, it calls navigateBack on
 * the quick access settings fragment.
 */
package app.quickaccess.listeners;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;

public final class QuickAccessBackCallback implements MessageDialog.DismissCallback {
    public final QuickAccessSettingFragment fragment;

    public QuickAccessBackCallback(QuickAccessSettingFragment quickAccessSettingFragment) {
        this.fragment = quickAccessSettingFragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        this.fragment.navigateBack();
    }
}
