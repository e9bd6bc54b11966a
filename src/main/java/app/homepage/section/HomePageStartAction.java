/*
 * Dismiss callback that calls goToStart on the fragment, through its BaseScannerFragment type,
 * once the message dialog is dismissed.
 */
package app.homepage.section;

import app.ui.BaseScannerFragment;
import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class HomePageStartAction implements MessageDialog.DismissCallback {

    public final HomePageFragment fragment;

    public HomePageStartAction(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        BaseScannerFragment fragment = this.fragment;
        fragment.goToStart();
    }
}
