/*
 * Success consumer for the request-PIN chain: when a token string arrives, it closes the progress
 * dialog and exits the flow, using neither the token nor the stored view.
 */
package app.security.listeners;

import android.view.View;

import io.reactivex.functions.Consumer;

import it.rensarex.identitel.security.section.RequestPinFragment;

public final class RequestPinSuccessConsumer implements Consumer {
    public final RequestPinFragment fragment;
    public final View view;

    @Override
    public void accept(Object result) {

        RequestPinFragment requestPinFragment = this.fragment;
        String token = (String) result;
        requestPinFragment.dismissProgressDialog();
        requestPinFragment.exitFlow();
    }

    public RequestPinSuccessConsumer(RequestPinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
