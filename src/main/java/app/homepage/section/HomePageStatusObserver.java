/*
 * Observer of an Outcome that holds a Boolean, acting only once loading has ended. A true value
 * reloads user details and calls openLorvoDex(true). Error code 104 shows an
 * AuthorizationResultFragment and then reloads. Any other error shows a message dialog. Paths that
 * reload return early; every other path, including a false or null value, ends by closing the
 * progress dialog.
 */
package app.homepage.section;

import android.content.Context;
import android.os.Bundle;

import com.scrignosa.R;

import app.error3.ErrorCodeException;
import app.util.Outcome;
import app.auth.pin.AuthorizationResultFragment;
import app.auth.pin.AuthorizationState;
import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

public final class HomePageStatusObserver implements Observer {

    public final HomePageFragment fragment;

    public HomePageStatusObserver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        HomePageFragment fragment = this.fragment;
        Outcome outcome = (Outcome) obj;
        // Loading emissions are ignored completely, so the progress dialog stays open until a
        // value or an error arrives.
        if (!outcome.isLoading()) {
            boolean success = outcome.hasValue;
            boolean reload = true;
            if (success) {
                Object data = outcome.value;
                // A null or false value skips this branch and falls through to
                // dismissProgressDialog without a reload.
                if (data != null && (Boolean) data) {
                    fragment.viewModel5.loadUserDetails();
                    fragment.openLorvoDex(true);
                    return;
                }
            } else {
                Context context = fragment.getContext();
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                Throwable error = outcome.error;
                // error code 104 is shown as an operation that cannot be executed
                if (error instanceof ErrorCodeException && ((ErrorCodeException) error).code.longValue() == 104L) {
                    AuthorizationResultFragment resultFragment = new AuthorizationResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("state", AuthorizationState.OPERATION_NOT_EXECUTABLE);
                    bundle.putBoolean("finishActivity", false);
                    resultFragment.setArguments(bundle);
                    // Shown through the child fragment manager with a null tag. reload stays true,
                    // so user details are reloaded right after.
                    resultFragment.show(fragmentManager, null);
                } else {
                    MessageDialog.showMessage(context, context.getString(R.string.ERRORE_CANCELLAZIONE_ABILITAZIONE), null);
                    // Clearing reload sends this case to dismissProgressDialog below instead of to
                    // a reload.
                    reload = false;
                }
                if (reload) {
                    fragment.viewModel5.loadUserDetails();
                    return;
                }
            }
            // Reached for a null or false value and for every error other than code 104.
            fragment.dismissProgressDialog();
        }
    }
}
