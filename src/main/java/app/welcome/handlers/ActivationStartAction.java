package app.welcome.handlers;

import android.app.Activity;
import android.content.Intent;

import it.rensarex.identitel.activation.ActivationActivity;
import it.rensarex.identitel.welcome.section.FirstScannerFragment;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ActivationStartAction implements f.a.a0.a_2 {
    public final FirstScannerFragment fragment;

    @Override
    public void run() {
        // ActivationActivity is started before the host is finished, so the new screen opens as
        // the old one closes.
        Activity activity = fragment.requireHostActivity();
        activity.startActivity(new Intent(activity, ActivationActivity.class));
        fragment.requireHostActivity().finish();
    }
}
