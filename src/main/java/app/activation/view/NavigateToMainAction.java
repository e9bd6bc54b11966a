package app.activation.view;

import android.app.Activity;
import android.content.Intent;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.homepage.MainActivity;
import io.reactivex.functions.Action;

/**
 * Rx Action used on successful completion of the submission chain: it starts MainActivity from the
 * host activity and then calls finishFlow on the fragment.
 */
public final class NavigateToMainAction implements Action {

    public final ActivationFragment fragment;

    public NavigateToMainAction(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseScannerFragment fragment = this.fragment;
        Activity activity = fragment.requireHostActivity();
        activity.startActivity(new Intent(activity, MainActivity.class));
        // finishFlow runs after the start so MainActivity is launched before the fragment's flow
        // is closed.
        fragment.finishFlow();
    }
}
