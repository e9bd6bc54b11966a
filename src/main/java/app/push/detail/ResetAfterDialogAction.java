/*
 * Dismiss callback that starts authentication on the fragment's view model once an informational
 * message dialog closes, as wired by ResultStateObserver.
 */
package app.push.detail;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class ResetAfterDialogAction implements MessageDialog.DismissCallback {
    public final PushDetailFragment fragment;

    public ResetAfterDialogAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onDismissed() {
        this.fragment.viewModel11.authenticate();
    }
}
