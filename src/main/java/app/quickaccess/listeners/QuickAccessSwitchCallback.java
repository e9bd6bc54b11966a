/*
 * Confirm callback for the quick-access switch. On confirm it calls
 * quickAccessManager.enable(true) and observes the result on the Android main thread. Success goes
 * through SuccessHandler and errors through SwitchResetConsumer, both built around the same
 * QuickAccessCallback.
 */
package app.quickaccess.listeners;

import app.auth.pin.MessageDialog;

import app.binding.SwitchBinding;

import app.ui.SuccessHandler;

import app.ui.SwitchResetConsumer;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class QuickAccessSwitchCallback implements MessageDialog.ConfirmCallback {
    public final QuickAccessSettingFragment fragment;
    public final SwitchBinding row;

    public QuickAccessSwitchCallback(QuickAccessSettingFragment fragment, SwitchBinding row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public final void onConfirm() {
        QuickAccessCallback handler = new QuickAccessCallback(fragment, row);
        // Adding the subscription to fragment.disposables lets it be disposed together with the
        // fragment's other subscriptions; observing on the main thread lets the handlers touch the
        // switch view.
        fragment.disposables.add(fragment.quickAccessManager.enable(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessHandler(handler), new SwitchResetConsumer(handler)));
    }
}
