/*
 * Confirm callback that calls the fragment's requestPin and hands it a HomePageRefreshAction. That
 * action puts the token list into edit mode when it is executed.
 */
package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class HomePageOpenWithAction implements MessageDialog.ConfirmCallback {

    public final HomePageFragment fragment;

    public HomePageOpenWithAction(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.auth.pin.MessageDialog.ConfirmCallback
    public final void onConfirm() {
        HomePageFragment fragment = this.fragment;
        fragment.requestPin(new HomePageRefreshAction(fragment));
    }
}
