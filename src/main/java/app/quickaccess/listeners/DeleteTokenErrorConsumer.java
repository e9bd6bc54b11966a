/*
 * Handles a failed token deletion reported through an RxJava Consumer. It closes the progress
 * dialog and opens the full-screen outcome screen with the error title and a description naming
 * the token's label. It passes no sub-description, sets isSuccess to false, and uses a back action
 * that returns to settings or the token list.
 */
package app.quickaccess.listeners;

import android.view.View;

import androidx.navigation.Navigation;

import com.scrignosa.R;

import crypto.channel.SecureChannelUtils;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class DeleteTokenErrorConsumer implements Consumer {
    public final GestisciTokenFragment fragment;
    public final View view;

    public DeleteTokenErrorConsumer(GestisciTokenFragment gestisciTokenFragment, View view) {
        this.fragment = gestisciTokenFragment;
        this.view = view;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        View view = this.view;
        gestisciTokenFragment.dismissProgressDialog();
        Navigation.findNavController(view).navigate(SecureChannelUtils.actionToEsitoFullScreen(gestisciTokenFragment.getString(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS_OR_TOKEN_LIST, gestisciTokenFragment.getString(R.string.ERRORE), gestisciTokenFragment.getString(R.string.ERRORE_CANCELLAZIONE_TOKEN_DESCRIZIONE, gestisciTokenFragment.viewModel8.getTokenResult().label), null, false));
    }
}
