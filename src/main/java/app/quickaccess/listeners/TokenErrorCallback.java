/*
 * RxJava error consumer for the token screen: it closes the progress dialog, picks a user-facing
 * message for the throwable, and navigates to the full-screen outcome screen as a failure.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;

import app.account.store.error.AccountException;

import app.error3.ErrorCodeException;
import app.error3.UnknownErrorException;

import app.exception.MessageException;

import crypto.channel.SecureChannelUtils;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;

import androidx.navigation.Navigation;

public final class TokenErrorCallback implements Consumer {
    public final GestisciTokenFragment fragment;
    public final View view;

    public TokenErrorCallback(GestisciTokenFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        View view = this.view;
        Throwable throwable = (Throwable) obj;
        gestisciTokenFragment.dismissProgressDialog();
        // The generic text is the default, replaced by the first matching case:
        // UnknownErrorException gets the connectivity notice, MessageException and
        // ErrorCodeException show their own message, and AccountException is translated by
        // MessageDialog; any other throwable keeps the generic text.
        String message = gestisciTokenFragment.getString(R.string.ERRORE_GENERICO);
        if (throwable instanceof UnknownErrorException) {
            message = gestisciTokenFragment.getString(R.string.avviso_connettivita_assente);
        } else if ((throwable instanceof MessageException) || (throwable instanceof ErrorCodeException)) {
            message = throwable.getMessage();
        } else if (throwable instanceof AccountException) {
            message = MessageDialog.getErrorMessage(gestisciTokenFragment.getContext(), (AccountException) throwable);
        }
        // Outcome arguments: the token-management title, a back action to settings or the token
        // list, the error title, the chosen message, no sub-description, and isSuccess false.
        Navigation.findNavController(view).navigate(SecureChannelUtils.actionToEsitoFullScreen(gestisciTokenFragment.getString(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS_OR_TOKEN_LIST, gestisciTokenFragment.getString(R.string.ERRORE), message, null, false));
    }
}
