/*
 * Action that turns on edit mode in the fragment's tokenListView when it is executed.
 * HomePageOpenWithAction passes it to requestPin.
 */
package app.homepage.section;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class HomePageRefreshAction implements BaseScannerFragment.Action {

    public final HomePageFragment fragment;

    public HomePageRefreshAction(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.ui.BaseScannerFragment.Action
    public final void execute() {
        fragment.tokenListView.setEditMode(true);
    }
}
