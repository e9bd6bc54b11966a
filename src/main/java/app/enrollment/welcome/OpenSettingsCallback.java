/*
 * Confirm callback that sets the welcome view model's loading flag and opens the main system
 * Settings screen.
 */
package app.enrollment.welcome;

import android.content.Intent;
import android.provider.Settings;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public final class OpenSettingsCallback implements MessageDialog.ConfirmCallback {
    public final LorvoDexWelcomeFragment fragment;

    public OpenSettingsCallback(LorvoDexWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.viewModel3.loading = Boolean.TRUE;
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts Settings in its own task rather than on this app's back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
