package app.activation.view;

import android.app.Activity;
import android.content.Intent;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.homepage.MainActivity;
import io.reactivex.functions.Consumer;

/**
 * Rx error consumer for the submission chain; it ignores the error itself and, like the success
 * path, starts MainActivity and calls finishFlow, so a failed submission still leaves the
 * activation screen.
 */
public final class OpenMainOnError implements Consumer {

    public final ActivationFragment fragment;

    public OpenMainOnError(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        BaseScannerFragment fragment = this.fragment;
        Activity activity = fragment.requireHostActivity();
        activity.startActivity(new Intent(activity, MainActivity.class));
        fragment.finishFlow();
    }
}
