/*
 * Dialog shown-listener that closes the quick-access fragment's activity as soon as the dialog
 * appears, not when it is dismissed.
 */
package app.security.listeners;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessGoBackCallback implements MessageDialog.ShownListener {
    public final QuickAccessFragment fragment;

    @Override
    public void onShown(MessageDialog dialog) {
        fragment.closeActivity();
    }

    public QuickAccessGoBackCallback(QuickAccessFragment fragment) {
        this.fragment = fragment;
    }
}
