package app.quickaccess.listeners;

import android.view.View;

import c.i.b.f_2;

import com.scrignosa.R;

import crypto.channel.b_2;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;

/**
 * Closes the progress dialog, then navigates using the ERRORE title and the deletion-error
 * description.
 */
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
        // The received object is ignored. A selected token must exist, because its tokenName fills
        // the description.
        f_2.u(view).h(b_2.i(gestisciTokenFragment.E(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS_OR_TOKEN_LIST, gestisciTokenFragment.E(R.string.ERRORE), gestisciTokenFragment.F(R.string.ERRORE_CANCELLAZIONE_TOKEN_DESCRIZIONE, gestisciTokenFragment.sharedViewModel.getSelectedToken().tokenName), null, false));
    }
}
