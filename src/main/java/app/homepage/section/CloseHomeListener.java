/*
 * Dialog dismiss callback that finishes the host activity of the given HomePageFragment.
 * requireHostActivity is called at dismissal, not at construction, so the activity must still
 * exist then.
 */
package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class CloseHomeListener implements MessageDialog.DismissCallback {
    public final HomePageFragment fragment;

    public CloseHomeListener(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        this.fragment.requireHostActivity().finish();
    }
}
