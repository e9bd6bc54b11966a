package app.quickaccess.listeners;

import app.account.model.AccountRecord;

import c.o.s;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenLabelObserver implements s {
    public final GestisciTokenFragment fragment;

    public TokenLabelObserver(GestisciTokenFragment gestisciTokenFragment) {
        this.fragment = gestisciTokenFragment;
    }

    @Override // c.o.s
    public final void a(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        AccountRecord accountRecord = (AccountRecord) obj;
        // The record must be non-null. The same label goes to both the text view and the view
        // model, so the two stay matched.
        gestisciTokenFragment.binding.tokenLabelText.setText(accountRecord.label);
        gestisciTokenFragment.sharedViewModel.tokenLabel = accountRecord.label;
    }
}
