/*
 * Reset action for the quick access settings screen. execute first shows the fragment's progress
 * dialog and then asks its view model to update quick access.
 */
package app.quickaccess.listeners;

import app.binding.SwitchBinding;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;

public class QuickAccessCallback implements BaseScannerFragment.ResetAction {
    public final SwitchBinding binding;
    public final QuickAccessSettingFragment fragment;

    public QuickAccessCallback(QuickAccessSettingFragment quickAccessSettingFragment, SwitchBinding switchBinding) {
        this.fragment = quickAccessSettingFragment;
        this.binding = switchBinding;
    }

    @Override // app.ui.BaseScannerFragment.ResetAction
    public void execute() {
        this.fragment.showProgressDialog();
        this.fragment.viewModel.updateQuickAccess();
    }
}
