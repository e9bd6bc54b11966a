/*
 * Confirm callback that sets the welcome view model's loading flag and opens the system details
 * screen for this app's package.
 */
package app.enrollment.welcome;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public final class OpenAppSettingsCallback implements MessageDialog.ConfirmCallback {
    public final LorvoDexWelcomeFragment fragment;

    public OpenAppSettingsCallback(LorvoDexWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.viewModel3.loading = Boolean.TRUE;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a package URI naming the app, built here from
        // the host activity's package name.
        Uri uri = Uri.fromParts("package", fragment.requireActivity().getPackageName(), null);
        intent.setData(uri);
        fragment.startActivity(intent);
    }
}
