/*
 * Error consumer for quick-access requests that first closes the progress dialog and then chooses
 * which error to show. Account errors whose code has ordinal 15 or 16 are replaced by a lock
 * error, and dismissing that error closes the activity. Every other error is shown unchanged with
 * no dismiss callback.
 */
package app.security.listeners;

import app.account.store.OtpRepository;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.MessageDialog;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessErrorHandler implements Consumer {
    public final QuickAccessFragment fragment;

    @Override
    public void accept(Object result) {
        final QuickAccessFragment quickAccessFragment = fragment;
        Throwable error = (Throwable) result;
        quickAccessFragment.dismissProgressDialog();
        if (error instanceof AccountException) {
            int ordinal = ((AccountException) error).code.ordinal();
            ErrorCode lockCode;
            // The branch is chosen by enum ordinal, so reordering the ErrorCode constants changes
            // which codes reach the lock path.
            if (ordinal != 15 && ordinal != 16) {
                MessageDialog.showError(quickAccessFragment.getContext(), error, null);
            } else {
                boolean noInstances = OtpRepository.getInstance(quickAccessFragment.getContext()).listInstances().isEmpty();
                // TOKEN_LOCKED when the OTP repository lists no instances, APP_LOCKED when at
                // least one remains.
                if (noInstances) {
                    lockCode = ErrorCode.TOKEN_LOCKED;
                } else {
                    lockCode = ErrorCode.APP_LOCKED;
                }

                MessageDialog.showError(quickAccessFragment.getContext(), new AccountException(lockCode), new QuickAccessLockedCallback(quickAccessFragment));
            }
        } else {
            MessageDialog.showError(quickAccessFragment.getContext(), error, null);
        }
    }

    public QuickAccessErrorHandler(QuickAccessFragment fragment) {
        this.fragment = fragment;
    }
}
