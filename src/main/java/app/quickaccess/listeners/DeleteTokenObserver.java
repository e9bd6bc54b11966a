/*
 * Observes the result of deleting the 3DS enablement on LorvoDexSettingsFragment. The progress
 * dialog is closed on every emission. When outcome.tryClaim() returns false, hasValue chooses
 * between a success and an error outcome screen, both reached through lorvodexToEsito with a
 * back-to-settings action.
 */
package app.quickaccess.listeners;

import com.scrignosa.R;

import app.util.Outcome;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.LorvoDexSettingsFragment;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

public final class DeleteTokenObserver implements Observer {

    public final LorvoDexSettingsFragment fragment;

    public DeleteTokenObserver(LorvoDexSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object notTyped) {
        Outcome outcome = (Outcome) notTyped;
        SettingsEsitoBackAction completed = SettingsEsitoBackAction.BACK_TO_SETTINGS;
        // Dismissal comes before the claim check, so the dialog also closes for an emission that
        // is otherwise ignored.
        fragment.dismissProgressDialog();
        if (!outcome.tryClaim()) {
            // Both branches use the same title; only the subtitle, the description and the final
            // flag differ (true on success, false on error).
            if (outcome.hasValue) {
                String title = fragment.getString(R.string.CANCELLAZIONE_3DS_IMPOSTAZIONI_TITOLO);
                String subtitle = fragment.getString(R.string.ESITO_CANCELLAZIONE_3DS_TITOLO);
                String text = fragment.getString(R.string.ESITO_CANCELLAZIONE_3DS_DESCRIZIONE);
                // requireView throws IllegalStateException when the fragment has no view, so this
                // must run while its view exists.
                Navigation.findNavController(fragment.requireView()).navigate(crypto.channel.SecureChannelUtils.lorvodexToEsito(title, completed, subtitle, text, null, true));
            } else {
                String title = fragment.getString(R.string.CANCELLAZIONE_3DS_IMPOSTAZIONI_TITOLO);
                String subtitle = fragment.getString(R.string.ERRORE);
                String text = fragment.getString(R.string.ERRORE_CANCELLAZIONE_ABILITAZIONE);
                Navigation.findNavController(fragment.requireView()).navigate(crypto.channel.SecureChannelUtils.lorvodexToEsito(title, completed, subtitle, text, null, false));
            }
        }
    }
}
