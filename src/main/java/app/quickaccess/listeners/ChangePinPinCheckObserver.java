/*
 * LiveData observer for the current-PIN check in ChangePinFragment. It acts only when
 * outcome.tryClaim() returns false. It then closes the progress dialog and navigates to the
 * settings outcome screen with the wrong-PIN error text and a back-to-settings action.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.scrignosa.R;
import crypto.channel.SecureChannelUtils;

import app.util.Outcome;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.ChangePinFragment;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

public final class ChangePinPinCheckObserver implements Observer {
    public final ChangePinFragment fragment;
    public final View view;

    public ChangePinPinCheckObserver(ChangePinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object o) {
        Outcome outcome = (Outcome) o;
        // The Outcome's value is never read here, so every emission for which tryClaim returns
        // false leads to the error screen.
        if (!outcome.tryClaim()) {
            fragment.dismissProgressDialog();
            Navigation.findNavController(view)
                    .navigate(SecureChannelUtils.securitySettingsToEsito(fragment.getString(R.string.GESTISCI_TOKEN_TITOLO),
                    SettingsEsitoBackAction.BACK_TO_SETTINGS, fragment.getString(R.string.ERRORE),
                    fragment.getString(R.string.PAGINA_ERRORE_PIN_ERRATO), null, false));
        }
    }
}
