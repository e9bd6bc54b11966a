/*
 * RxJava error consumer that shows the throwable through MessageDialog.showError with the
 * fragment's context, then closes the progress dialog; requireContext throws IllegalStateException
 * if the fragment is detached.
 */
package app.quickaccess.listeners;

import app.auth.pin.MessageDialog;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenErrorToastCallback implements Consumer {
    public final GestisciTokenFragment fragment;

    public TokenErrorToastCallback(GestisciTokenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        MessageDialog.showError(gestisciTokenFragment.requireContext(), (Throwable) obj, null);
        gestisciTokenFragment.dismissProgressDialog();
    }
}
