/*
 * Error consumer for enabling quick access. It closes the progress dialog and resets the row's
 * switch to off without firing the fragment's listener, then picks a message. A cancellation shows
 * nothing. Account errors with ordinal 15 or 16 are replaced by a lock error whose dismissal
 * navigates back. Every other error is shown as it is.
 */
package app.quickaccess.listeners;

import android.os.OperationCanceledException;
import android.view.View;

import app.account.store.OtpRepository;

import app.account.store.error.ErrorCode;
import app.account.store.error.AccountException;

import app.auth.pin.MessageDialog;

import app.binding.SwitchBinding;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;

import java.util.ArrayList;
import io.reactivex.functions.Consumer;

public final class QuickAccessErrorConsumer implements Consumer {
    public final QuickAccessSettingFragment fragment;
    public final SwitchBinding row;
    public final View view;

    public QuickAccessErrorConsumer(QuickAccessSettingFragment fragment, SwitchBinding row, View view) {
        this.fragment = fragment;
        this.row = row;
        this.view = view;
    }

    @Override
    public final void accept(Object o) {
        Throwable e = (Throwable) o;
        fragment.dismissProgressDialog();
        // Removing the listener around setChecked(false) keeps the reset from being handled as a
        // user toggle.
        row.switchView.setOnCheckedChangeListener(null);
        row.switchView.setChecked(false);
        row.switchView.setOnCheckedChangeListener(fragment.switchListener);
        // An OperationCanceledException only resets the switch and shows no dialog.
        if (!(e instanceof OperationCanceledException)) {
            if (e instanceof AccountException) {
                // These ordinals follow ErrorCode's declaration order, so reordering its
                // constants changes which errors land here.
                int ordinal = ((AccountException) e).code.ordinal();
                // Ordinals 15 and 16 show a lock error and navigate back
                if (ordinal != 15 && ordinal != 16) {
                    MessageDialog.showError(fragment.getContext(), e, null);
                } else {
                    // The lock code depends on stored instances: an empty list gives TOKEN_LOCKED,
                    // otherwise APP_LOCKED. The result is cast to ArrayList, so a different List
                    // type would throw ClassCastException.
                    ErrorCode error = ((ArrayList) OtpRepository.getInstance(fragment.getContext()).listInstances()).isEmpty()
                            ? ErrorCode.TOKEN_LOCKED : ErrorCode.APP_LOCKED;
                    MessageDialog.showError(fragment.getContext(), new AccountException(error), new NavigateBackCallback(view));
                }
            } else {
                MessageDialog.showError(fragment.getContext(), e, null);
            }
        }
    }
}
