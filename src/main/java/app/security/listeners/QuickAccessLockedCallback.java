/*
 * Dismiss callback that the quick-access error handler attaches to lock errors; when the user
 * dismisses the lock message, the fragment closes its activity.
 */
package app.security.listeners;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessLockedCallback implements MessageDialog.DismissCallback {
    public final QuickAccessFragment fragment;

    @Override
    public void onDismissed() {

        QuickAccessFragment quickAccessFragment = this.fragment;
        int defaultValue = QuickAccessFragment.DEFAULT_VALUE;
        quickAccessFragment.closeActivity();
    }

    public QuickAccessLockedCallback(QuickAccessFragment fragment) {
        this.fragment = fragment;
    }
}
