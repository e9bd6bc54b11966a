/*
 * Single shared dismiss callback whose onDismissed has no visible effect, for dialogs that take a
 * callback but need no follow-up.
 */
package app.security.listeners;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessNoOpCallback implements MessageDialog.DismissCallback {
    public static final QuickAccessNoOpCallback INSTANCE = new QuickAccessNoOpCallback();

    @Override
    public void onDismissed() {

        int defaultValue = QuickAccessFragment.DEFAULT_VALUE;
    }
}
