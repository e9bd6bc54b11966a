/*
 * Confirm callback for a message dialog on the quick access settings screen. On confirm, it turns
 * the switch back on and restores the fragment's change listener afterwards.
 */
package app.quickaccess.listeners;

import app.auth.pin.MessageDialog;
import app.binding.SwitchBinding;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;

public final class QuickAccessCheckCallback implements MessageDialog.ConfirmCallback {
    public final QuickAccessSettingFragment fragment;
    public final SwitchBinding switchBinding;

    public QuickAccessCheckCallback(QuickAccessSettingFragment quickAccessSettingFragment, SwitchBinding switchBinding2) {
        this.fragment = quickAccessSettingFragment;
        this.switchBinding = switchBinding2;
    }

    @Override // app.auth.pin.MessageDialog.ConfirmCallback
    public final void onConfirm() {
        QuickAccessSettingFragment quickAccessSettingFragment = this.fragment;
        SwitchBinding switchBinding = this.switchBinding;
        // re-check the switch without notifying the listener
        switchBinding.switchView.setOnCheckedChangeListener(null);
        switchBinding.switchView.setChecked(true);
        // The listener must be attached again, or later taps on the switch would no longer reach
        // the fragment.
        switchBinding.switchView.setOnCheckedChangeListener(quickAccessSettingFragment.checkedChangeListener);
    }
}
