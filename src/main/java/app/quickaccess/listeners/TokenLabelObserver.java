/*
 * Observes the selected token's AccountRecord. Each change writes the record's label to the token
 * label text view and stores the same label as the view model's selected token id, so the shown
 * text and the stored id match.
 */
package app.quickaccess.listeners;

import app.account.model.AccountRecord;

import androidx.lifecycle.Observer;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenLabelObserver implements Observer {
    public final GestisciTokenFragment fragment;

    public TokenLabelObserver(GestisciTokenFragment gestisciTokenFragment) {
        this.fragment = gestisciTokenFragment;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        AccountRecord accountRecord = (AccountRecord) obj;
        gestisciTokenFragment.binding.tokenLabelText.setText(accountRecord.label);
        gestisciTokenFragment.viewModel8.selectedTokenId = accountRecord.label;
    }
}
