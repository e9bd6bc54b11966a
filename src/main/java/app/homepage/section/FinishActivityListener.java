/*
 * Dismiss callback that closes the fragment's host activity once the dialog goes away.
 * InfoMessageObserver uses it for error dialogs and rooted-device warnings.
 */
package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class FinishActivityListener implements MessageDialog.DismissCallback {
    public final HomePageFragment fragment;

    public FinishActivityListener(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        this.fragment.requireHostActivity().finish();
    }
}
