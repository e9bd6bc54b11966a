package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

/**
 * When the dialog is dismissed, clears the token selection and turns off the list's edit mode.
 */
public final class HomePageCloseAction implements MessageDialog.DismissCallback {

    public final HomePageFragment fragment;

    public HomePageCloseAction(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        HomePageFragment fragment = this.fragment;
        fragment.clearSelection();
        fragment.tokenListView.setEditMode(false);
    }
}
