/*
 * Observer on QuickAccessSettingFragment that, when tryClaim returns false, shows an APP_LOCKED
 * error dialog with a QuickAccessBackCallback built from the fragment as its callback.
 */
package app.quickaccess.listeners;

import app.account.store.error.ErrorCode;
import app.account.store.error.AccountException;

import app.auth.pin.MessageDialog;

import app.util.Outcome;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;
import androidx.lifecycle.Observer;

public final class QuickAccessPinObserver implements Observer {
    public final QuickAccessSettingFragment fragment;

    public QuickAccessPinObserver(QuickAccessSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object input) {
        Outcome outcome = (Outcome) input;
        // The Outcome's value is never read, so every unclaimed emission is shown as the app being
        // locked.
        if (!outcome.tryClaim()) {
            final QuickAccessBackCallback callback = new QuickAccessBackCallback(fragment);
            MessageDialog.showError(fragment.getContext(), new AccountException(ErrorCode.APP_LOCKED), callback);
        }
    }
}
