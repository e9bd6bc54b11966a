/*
 * Dismiss callback that opens the app's system settings page.
 */
package app.auth.pin;

import crypto.channel.SecureChannelUtils;
import android.app.Activity;

public final class SettingsOpener implements MessageDialog.DismissCallback {

    public final Activity activity;

    public SettingsOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        // The application context is passed rather than the activity.
        SecureChannelUtils.openAppSettings(activity.getApplicationContext());
    }
}
