/*
 * Passed to the scanner screen as its Action. On execute it shows LorvoDexSettingsFragment's
 * progress dialog, then asks the fragment's view model to reload the token list.
 */
package app.quickaccess.listeners;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.menu.section.LorvoDexSettingsFragment;

public final class EnrollmentCallbackImpl implements BaseScannerFragment.Action {

    public final LorvoDexSettingsFragment fragment;

    public EnrollmentCallbackImpl(LorvoDexSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        fragment.showProgressDialog();
        fragment.viewModel.loadTokens();
    }
}
