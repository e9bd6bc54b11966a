/*
 * Reacts to an Outcome delivered by LiveData. While it is loading, nothing happens. A settled
 * result with a value calls deleteToken on the fragment with the stored view. One without a value
 * navigates to the outcome screen with the deletion error text and isSuccess false.
 */
package app.quickaccess.listeners;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.lifecycle.Observer;

import com.scrignosa.R;

import crypto.channel.SecureChannelUtils;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;

import app.util.Outcome;

public final class DeleteTokenResultObserver implements Observer {
    public final GestisciTokenFragment fragment;
    public final View view;

    public DeleteTokenResultObserver(GestisciTokenFragment gestisciTokenFragment, View view) {
        this.fragment = gestisciTokenFragment;
        this.view = view;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        View view = this.view;
        Outcome outcome = (Outcome) obj;
        // Loading states are skipped, so deletion or the error screen starts only once the outcome
        // has settled.
        if (!outcome.isLoading()) {
            if (outcome.hasValue) {
                gestisciTokenFragment.deleteToken(view);
            } else {
                // On this path no progress dialog is dismissed before navigating.
                Navigation.findNavController(view).navigate(SecureChannelUtils.actionToEsitoFullScreen(gestisciTokenFragment.getString(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS_OR_TOKEN_LIST, gestisciTokenFragment.getString(R.string.ERRORE), gestisciTokenFragment.getString(R.string.ERRORE_CANCELLAZIONE_TOKEN_DESCRIZIONE, gestisciTokenFragment.viewModel8.getTokenResult().label), null, false));
            }
        }
    }
}
