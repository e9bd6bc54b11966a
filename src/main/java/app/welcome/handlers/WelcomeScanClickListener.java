/*
 * On a click, asks for camera permission through AppUtils from the fragment's host activity, so
 * the scanner opens after the grant.
 */
package app.welcome.handlers;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import app.auth.pin.AppUtils;

import it.rensarex.identitel.welcome.section.WelcomeFragment;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class WelcomeScanClickListener implements View.OnClickListener {
    public final WelcomeFragment fragment;

    @Override
    public void onClick(final View v) {
        Callback.onClick_ENTER(v);
        try {
            // The clicked view is captured, so WelcomeNavigateAction can find its NavController
            // once permission is granted.
            AppUtils.requestCameraPermission(new WelcomeNavigateAction(v), fragment.requireHostActivity());
        } finally {
            // Runs even if the permission request throws, so every monitored click that is entered
            // is also exited.
            Callback.onClick_EXIT();
        }
    }
}
