package app.quickaccess.listeners;

import android.view.View;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenActionCallback implements MessageDialog.ConfirmCallback {
    public final GestisciTokenFragment fragment;
    public final View view;

    public TokenActionCallback(GestisciTokenFragment gestisciTokenFragment, View view) {
        this.fragment = gestisciTokenFragment;
        this.view = view;
    }

    @Override // app.auth.pin.MessageDialog.ConfirmCallback
    public final void onConfirm() {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        View view = this.view;
        // A token bound to 3-D Secure first has its 3DS device removed (TokenFragmentStartCallback);
        // on success DeleteTokenResultObserver deletes it. Otherwise progress is shown before deleting.
        if (gestisciTokenFragment.viewModel8.tokenMatched) {
            gestisciTokenFragment.runWhenReady(new TokenFragmentStartCallback(gestisciTokenFragment));
        } else {
            gestisciTokenFragment.showProgressDialog();
            gestisciTokenFragment.deleteToken(view);
        }
    }
}
