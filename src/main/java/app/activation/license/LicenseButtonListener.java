/*
 * Handles a click on the license screen by asking the fragment's host activity for camera
 * permission, handing over a ScannerNavigationCallback that moves to the second scanner screen
 * once permission is granted.
 */
package app.activation.license;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import app.auth.pin.AppUtils;

import it.rensarex.identitel.activation.section.ActivationLicenseFragment;

public final class LicenseButtonListener implements View.OnClickListener {
    public final ActivationLicenseFragment fragment;

    public LicenseButtonListener(ActivationLicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The enter and exit hooks bracket the work; the exit call sits in finally so it runs even
        // if the permission request throws.
        Callback.onClick_ENTER(view);
        try {
            AppUtils.requestCameraPermission(
                    new ScannerNavigationCallback(view),
                    this.fragment.requireHostActivity());
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
