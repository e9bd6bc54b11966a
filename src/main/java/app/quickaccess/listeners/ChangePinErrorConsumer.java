package app.quickaccess.listeners;

import android.view.View;

import com.scrignosa.R;

import app.account.store.error.ErrorCode;
import app.account.store.error.AccountException;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.ChangePinFragment;

/**
 * Routes a failed PIN change. PIN_SHORT and WEAK_PIN mark both new-PIN fields, and APP_LOCKED
 * locks the app. Other account errors mark the current-PIN field, and anything else opens a
 * generic error screen.
 */
public final class ChangePinErrorConsumer implements f.a.a0.c_2 {
    public final ChangePinFragment fragment;
    public final View view;

    public ChangePinErrorConsumer(ChangePinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void b(Object o) {
        Throwable error = (Throwable) o;
        ErrorCode appLocked = ErrorCode.APP_LOCKED;
        boolean isAccountError = error instanceof AccountException;
        AccountException exception;
        RensaRexEditText errorField;
        // exception is assigned inside the condition. Every path reaching showError requires an
        // AccountException, so it is always set there.
        if (!isAccountError || (exception = (AccountException) error).code != ErrorCode.PIN_SHORT) {
            if (isAccountError && (exception = (AccountException) error).code == ErrorCode.WEAK_PIN) {
                fragment.binding.newPinInput.showError(MessageDialog.getErrorMessage(fragment.m(), exception));
                errorField = fragment.binding.confirmPinInput;
            } else {
                // Reached by non-account errors and by APP_LOCKED; the inner check separates the
                // two.
                if (!isAccountError || (exception = (AccountException) error).code == appLocked) {
                    if (isAccountError && ((AccountException) error).code == appLocked) {
                        fragment.showProgressDialog();
                        fragment.viewModel.lockApp();
                        return;
                    }
                    c.i.b.f_2.u(view)
                            .h(e.g.a.a.d.d.h.b_2.j(fragment.E(R.string.GESTISCI_TOKEN_TITOLO),
                            SettingsEsitoBackAction.BACK_TO_SETTINGS, fragment.E(R.string.ERRORE),
                            fragment.E(R.string.ERRORE_CAMBIO_PIN_GENERICO), null, false));
                    return;
                }
                // Any other account error belongs to the current PIN field
                errorField = fragment.binding.currentPinInput;
            }
        } else {
            fragment.binding.newPinInput.showError(MessageDialog.getErrorMessage(fragment.m(), exception));
            errorField = fragment.binding.confirmPinInput;
        }
        errorField.showError(MessageDialog.getErrorMessage(fragment.m(), exception));
    }
}
