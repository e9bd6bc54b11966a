/*
 * Second error consumer for the set-PIN request, with the same routing after it closes the
 * progress dialog. PIN_SHORT and WEAK_PIN account errors appear inline on both the actionButton
 * and input fields. Everything else, whether an account error or not, is shown in a modal dialog
 * without a dismiss callback.
 */
package app.security.listeners;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.MessageDialog;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.security.section.SetPinFragment;

public final class SetPinErrorConsumerAlt implements Consumer {
    public final SetPinFragment fragment;

    @Override
    public void accept(Object result) {

        SetPinFragment setPinFragment = this.fragment;
        Throwable error = (Throwable) result;
        setPinFragment.dismissProgressDialog();
        boolean isAccountError = error instanceof AccountException;
        // The cast only runs when the error is an AccountException, because the instanceof check
        // short-circuits first.
        if (!isAccountError || ((AccountException) error).code != ErrorCode.PIN_SHORT) {
            isAccountError = error instanceof AccountException;
            if (!isAccountError) {
                MessageDialog.showError(setPinFragment.getContext(), error, null);
            } else if (((AccountException) error).code != ErrorCode.WEAK_PIN) {
                MessageDialog.showError(setPinFragment.getContext(), error, null);
            } else {
                // Example: a WEAK_PIN error shows its message on actionButton first and then on
                // input, with one lookup for each.
                RensaRexEditText field = setPinFragment.binding.actionButton;
                String message = MessageDialog.getErrorMessage(setPinFragment.getContext(), (AccountException) error);
                field.showError(message);
                field = setPinFragment.binding.input;
                String inputMessage = MessageDialog.getErrorMessage(setPinFragment.getContext(), (AccountException) error);
                field.showError(inputMessage);
            }
        } else {

            // PIN_SHORT reaches here and sets both fields the same way as WEAK_PIN does.
            RensaRexEditText field = setPinFragment.binding.actionButton;
            String message = MessageDialog.getErrorMessage(setPinFragment.getContext(), (AccountException) error);
            field.showError(message);
            field = setPinFragment.binding.input;
            String inputMessage = MessageDialog.getErrorMessage(setPinFragment.getContext(), (AccountException) error);
            field.showError(inputMessage);
        }
    }

    public SetPinErrorConsumerAlt(SetPinFragment fragment) {
        this.fragment = fragment;
    }
}
