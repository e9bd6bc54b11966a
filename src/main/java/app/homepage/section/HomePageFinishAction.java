/*
 * Dismiss callback that finishes the fragment's host activity, so closing the message dialog also
 * closes that screen.
 */
package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class HomePageFinishAction implements MessageDialog.DismissCallback {

    public final HomePageFragment fragment;

    public HomePageFinishAction(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        fragment.getHostActivity().finish();
    }
}
