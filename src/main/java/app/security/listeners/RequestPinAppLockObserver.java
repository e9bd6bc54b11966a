/*
 * LiveData observer for the PIN request screen that handles every emitted outcome the same way. It
 * closes the progress dialog and shows an app-locked error, and dismissing that error closes the
 * activity through RequestPinLockedCallback.
 */
package app.security.listeners;

import android.content.Context;
import android.view.View;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.auth.pin.MessageDialog;
import app.util.Outcome;

import it.rensarex.identitel.security.section.RequestPinFragment;
import androidx.lifecycle.Observer;

public final class RequestPinAppLockObserver implements Observer {
    public final RequestPinFragment fragment;
    public final View view;

    @Override
    public final void onChanged(Object value) {

        RequestPinFragment requestPinFragment = this.fragment;
        View rootView = this.view;
        // The Outcome's contents are never inspected, so any emission leads to the lock message
        // whatever it carries.
        Outcome outcome = (Outcome) value;
        requestPinFragment.dismissProgressDialog();

        ErrorCode code = ErrorCode.APP_LOCKED;
        AccountException error = new AccountException(code);
        // The dialog uses the stored root view's context rather than the fragment's.
        Context context = rootView.getContext();

        MessageDialog.showError(context, error, new RequestPinLockedCallback(requestPinFragment));
    }

    public RequestPinAppLockObserver(RequestPinFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
