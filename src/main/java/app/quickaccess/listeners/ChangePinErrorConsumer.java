/*
 * Maps a failure from the change-PIN request to feedback on ChangePinFragment, choosing by the
 * AccountException code. PIN_SHORT and WEAK_PIN put the error message on the first and second
 * inputs. APP_LOCKED shows the progress dialog and asks the view model to lock the app. Any other
 * account code marks the third input, and any throwable that is not an AccountException navigates
 * to the settings outcome screen with a generic change-PIN error.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.scrignosa.R;
import crypto.channel.SecureChannelUtils;

import app.account.store.error.ErrorCode;
import app.account.store.error.AccountException;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.RensaRexEditText;
import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.ChangePinFragment;
import io.reactivex.functions.Consumer;
import androidx.navigation.Navigation;

public final class ChangePinErrorConsumer implements Consumer {
    public final ChangePinFragment fragment;
    public final View view;

    public ChangePinErrorConsumer(ChangePinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void accept(Object o) {
        Throwable error = (Throwable) o;
        ErrorCode appLocked = ErrorCode.APP_LOCKED;
        boolean isAccountError = error instanceof AccountException;
        AccountException exception;
        RensaRexEditText errorField;
        // Each assignment inside a condition runs only after the instanceof check has passed, so
        // every path that later reads exception has it set from an AccountException.
        if (!isAccountError || (exception = (AccountException) error).code != ErrorCode.PIN_SHORT) {
            if (isAccountError && (exception = (AccountException) error).code == ErrorCode.WEAK_PIN) {
                fragment.binding.firstInput.showError(MessageDialog.getErrorMessage(fragment.getContext(), exception));
                errorField = fragment.binding.secondInput;
            } else {
                // Reached for non-account errors and for account codes other than PIN_SHORT and
                // WEAK_PIN; the true side covers non-account errors and APP_LOCKED, the false side
                // every other account code.
                if (!isAccountError || (exception = (AccountException) error).code == appLocked) {
                    if (isAccountError && ((AccountException) error).code == appLocked) {
                        fragment.showProgressDialog();
                        fragment.viewModel.lockApp();
                        // Returns before the shared showError at the end, so no field is marked
                        // while the app is being locked.
                        return;
                    }
                    Navigation.findNavController(view)
                            .navigate(SecureChannelUtils.securitySettingsToEsito(fragment.getString(R.string.GESTISCI_TOKEN_TITOLO),
                            SettingsEsitoBackAction.BACK_TO_SETTINGS, fragment.getString(R.string.ERRORE),
                            fragment.getString(R.string.ERRORE_CAMBIO_PIN_GENERICO), null, false));
                    return;
                }
                // Any other account error belongs to the current PIN field
                errorField = fragment.binding.thirdInput;
            }
        } else {
            fragment.binding.firstInput.showError(MessageDialog.getErrorMessage(fragment.getContext(), exception));
            errorField = fragment.binding.secondInput;
        }
        // Shared last step for the three field branches. The same message goes on the chosen
        // field, so PIN_SHORT and WEAK_PIN each end with two fields showing it.
        errorField.showError(MessageDialog.getErrorMessage(fragment.getContext(), exception));
    }
}
