/*
 * Success consumer for the set-PIN chain. When a token string arrives, it closes the progress
 * dialog and then navigates to quick access from the stored view, leaving the token itself unused.
 */
package app.security.listeners;

import android.view.View;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.security.section.SetPinFragment;

public final class SetPinViewConsumer implements Consumer {
    public final SetPinFragment fragment;
    public final View view;

    @Override
    public void accept(Object result) {

        SetPinFragment setPinFragment = this.fragment;
        View clickedView = this.view;
        String token = (String) result;
        setPinFragment.dismissProgressDialog();
        setPinFragment.navigateToQuickAccess(clickedView);
    }

    public SetPinViewConsumer(SetPinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
