/*
 * Click handler that hands the tapped view to ChangePinFragment.changePin, between Dynatrace click
 * ENTER and EXIT callbacks.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.menu.section.ChangePinFragment;

public final class ChangePinClickListener implements View.OnClickListener {
    public final ChangePinFragment fragment;

    public ChangePinClickListener(ChangePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_ENTER(view);
        // onClick_EXIT runs on both the normal and the throwing path, so each ENTER is paired with
        // an EXIT before the error is rethrown.
        try {
            fragment.changePin(view);
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
