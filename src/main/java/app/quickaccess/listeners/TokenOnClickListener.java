/*
 * Click listener that forwards to the fragment's renameToken between the Dynatrace
 * Callback.onClick_ENTER and onClick_EXIT calls.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.menu.section.GestisciTokenFragment;

public final class TokenOnClickListener implements View.OnClickListener {
    public final GestisciTokenFragment fragment;

    public TokenOnClickListener(GestisciTokenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GestisciTokenFragment gestisciTokenFragment = this.fragment;
        Callback.onClick_ENTER(view);
        try {
            gestisciTokenFragment.renameToken(view);
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
