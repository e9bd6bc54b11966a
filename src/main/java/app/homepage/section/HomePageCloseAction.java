/*
 * Dismiss callback for a message dialog. It first closes the fragment's progress dialog, then has
 * the fragment show the UTENZA_NON_ABILITABILE status by passing false and null to
 * updateStatusView.
 */
package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;
import it.rensarex.networklayer.model3ds.UserDetail3DS;

public final class HomePageCloseAction implements MessageDialog.DismissCallback {

    public final HomePageFragment fragment;

    public HomePageCloseAction(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        HomePageFragment fragment = this.fragment;
        fragment.dismissProgressDialog();
        fragment.updateStatusView(UserDetail3DS.Status3DS.UTENZA_NON_ABILITABILE, false, null);
    }
}
