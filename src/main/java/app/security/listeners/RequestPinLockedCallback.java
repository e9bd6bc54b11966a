/*
 * Dismiss callback attached to the app-locked message on the PIN request screen; dismissing the
 * message closes the fragment's activity.
 */
package app.security.listeners;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.security.section.RequestPinFragment;

public final class RequestPinLockedCallback implements MessageDialog.DismissCallback {
    public final RequestPinFragment fragment;

    @Override
    public void onDismissed() {

        RequestPinFragment requestPinFragment = this.fragment;
        int defaultValue = RequestPinFragment.DEFAULT_VALUE;
        requestPinFragment.closeActivity();
    }

    public RequestPinLockedCallback(RequestPinFragment fragment) {
        this.fragment = fragment;
    }
}
