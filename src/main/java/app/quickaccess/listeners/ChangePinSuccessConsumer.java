/*
 * Success consumer for the change-PIN request: the emitted value is ignored and the user is sent
 * from security settings to the outcome screen with the change-PIN-OK text.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.scrignosa.R;
import crypto.channel.SecureChannelUtils;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.ChangePinFragment;
import io.reactivex.functions.Consumer;
import androidx.navigation.Navigation;

public final class ChangePinSuccessConsumer implements Consumer {
    public final ChangePinFragment fragment;
    public final View view;

    public ChangePinSuccessConsumer(ChangePinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void accept(Object o) {
        // Compared with the error calls, the OK text takes the slot that holds ERRORE there, the
        // description slot is null, and the final flag is true instead of false.
        Navigation.findNavController(view)
                .navigate(SecureChannelUtils.securitySettingsToEsito(fragment.getString(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS,
                fragment.getString(R.string.PAGINA_ESITO_CAMBIO_PIN_OK), null, null, true));
    }
}
