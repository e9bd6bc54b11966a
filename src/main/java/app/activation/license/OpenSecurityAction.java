/*
 * Rx Action that, when run, starts SecurityActivity from the scanner fragment's host activity and
 * then finishes that host activity.
 */
package app.activation.license;

import android.app.Activity;
import android.content.Intent;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.activation.section.SecondScannerFragment;
import it.rensarex.identitel.security.SecurityActivity;
import io.reactivex.functions.Action;

public final class OpenSecurityAction implements Action {
    public final SecondScannerFragment fragment;

    public OpenSecurityAction(SecondScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseScannerFragment fragment = this.fragment;
        Activity activity = fragment.requireHostActivity();
        activity.startActivity(new Intent(activity, SecurityActivity.class));
        // Finishing comes after startActivity so the new screen is launched from an activity that
        // is still alive, and the scanner screen does not stay on the back stack behind it.
        fragment.requireHostActivity().finish();
    }
}
