/*
 * Message dialog confirm callback that starts authentication on the fragment's PushAuthViewModel;
 * ResultStateObserver attaches it to the update prompt shown for InfoCode 1.
 */
package app.push.detail;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class ResetAction implements MessageDialog.ConfirmCallback {
    public final PushDetailFragment fragment;

    public ResetAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onConfirm() {
        this.fragment.viewModel11.authenticate();
    }
}
