/*
 * Error consumer for PIN verification on the request-PIN screen. After it closes the progress
 * dialog, it routes account errors by code. APP_LOCKED starts the app lock through the view model,
 * WRONG_PIN shows its message inline under the PIN field, and every other error, account or not,
 * goes to a modal dialog with no callback.
 */
package app.security.listeners;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.MessageDialog;
import app.binding.InputRowBinding;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.security.section.RequestPinFragment;

public final class RequestPinErrorConsumer implements Consumer {
    public final RequestPinFragment fragment;
    public final InputRowBinding binding;

    @Override
    public void accept(Object result) {

        RequestPinFragment requestPinFragment = this.fragment;
        InputRowBinding pinBinding = this.binding;
        Throwable error = (Throwable) result;
        requestPinFragment.dismissProgressDialog();
        if (error instanceof AccountException) {
            AccountException accountError = (AccountException) error;
            ErrorCode code = accountError.code;
            if (code == ErrorCode.APP_LOCKED) {
                // Reopens the progress dialog that was just closed while the lock request runs;
                // RequestPinAppLockObserver closes it again when an outcome arrives.
                requestPinFragment.showProgressDialog();
                requestPinFragment.viewModel12.lockApp();
                return;
            }
            if (code == ErrorCode.WRONG_PIN) {
                String message = MessageDialog.getErrorMessage(requestPinFragment.getContext(), accountError);
                // Showing the error inline keeps the user on the field to retry instead of
                // blocking with a modal dialog.
                pinBinding.input.showError(message);
                return;
            }
        }
        MessageDialog.showError(requestPinFragment.getContext(), error, null);
    }

    public RequestPinErrorConsumer(RequestPinFragment fragment, InputRowBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}
