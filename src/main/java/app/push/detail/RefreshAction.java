/*
 * Message dialog dismiss callback that calls closeActivity on the push detail fragment;
 * ResultStateObserver attaches it to its error and rooted-device dialogs.
 */
package app.push.detail;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.push.section.PushDetailFragment;

public final class RefreshAction implements MessageDialog.DismissCallback {
    public final PushDetailFragment fragment;

    public RefreshAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onDismissed() {
        int i = PushDetailFragment.defaultFlag;
        this.fragment.closeActivity();
    }
}
