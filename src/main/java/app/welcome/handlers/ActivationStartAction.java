/*
 * When the Action runs, opens ActivationActivity from the fragment's host activity and then
 * finishes that host, so the scanner screen closes behind the new one.
 */
package app.welcome.handlers;

import android.app.Activity;
import android.content.Intent;

import it.rensarex.identitel.activation.ActivationActivity;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;

import lombok.RequiredArgsConstructor;
import io.reactivex.functions.Action;

@RequiredArgsConstructor
public final class ActivationStartAction implements Action {
    public final FirstScannerFragment fragment;

    @Override
    public void run() {
        Activity activity = fragment.requireHostActivity();
        activity.startActivity(new Intent(activity, ActivationActivity.class));
        fragment.requireHostActivity().finish();
    }
}
