/*
 * Handles a completed token deletion. It closes the progress dialog and, when the confirmed flag
 * was set, clears the OTP repository. It then navigates to the outcome screen with the success
 * title, a description naming the token's label and isSuccess true. The sub-description text is
 * passed only in the confirmed case; otherwise it is null.
 */
package app.quickaccess.listeners;

import android.view.View;

import app.account.store.OtpRepository;

import androidx.navigation.Navigation;

import com.scrignosa.R;

import crypto.channel.SecureChannelUtils;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.menu.SettingsEsitoBackAction;
import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenDeletedConsumer implements Consumer {
    public final boolean confirmed;
    public final GestisciTokenFragment fragment;
    public final View view;

    public TokenDeletedConsumer(GestisciTokenFragment gestisciTokenFragment, boolean z, View view) {
        this.fragment = gestisciTokenFragment;
        this.confirmed = z;
        this.view = view;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        boolean z = this.confirmed;
        View view = this.view;
        Integer num = (Integer) obj;
        gestisciTokenFragment.dismissProgressDialog();
        if (z) {
            // Clearing happens before navigation, so the repository is already cleared when the
            // outcome screen opens.
            OtpRepository.getInstance(gestisciTokenFragment.getContext()).clear();
        }
        Navigation.findNavController(view).navigate(SecureChannelUtils.actionToEsitoFullScreen(gestisciTokenFragment.getString(R.string.GESTISCI_TOKEN_TITOLO), SettingsEsitoBackAction.BACK_TO_SETTINGS_OR_TOKEN_LIST, gestisciTokenFragment.getString(R.string.TOKEN_CANCELLATO_CORRETTAMENTE_TITOLO), gestisciTokenFragment.getString(R.string.TOKEN_CANCELLATO_CORRETTAMENTE_DESCRIZIONE, gestisciTokenFragment.viewModel8.getTokenResult().label), z ? gestisciTokenFragment.getString(R.string.TOKEN_CANCELLATO_CORRETTAMENTE_SOTTO_DESCRIZIONE_ULTIMO_TOKEN) : null, true));
    }
}
