/*
 * Opens this app's notification settings page when the user confirms the push-permission prompt,
 * using the host fragment for the context and to start the screen.
 */
package app.homepage.section;

import android.content.Intent;
import android.provider.Settings;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

/**
 * Settings button of the push-permission prompt: opens this app's notification settings.
 */
public final class PushPermissionListener implements MessageDialog.ConfirmCallback {

    public final HomePageFragment fragment;

    public PushPermissionListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.auth.pin.MessageDialog.ConfirmCallback
    public final void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE picks which app's page the settings screen shows; requireContext
        // throws if the fragment is detached.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().getPackageName());
        fragment.startActivity(intent);
    }
}
