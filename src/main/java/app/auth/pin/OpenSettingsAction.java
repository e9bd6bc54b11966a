/*
 * Dismiss callback that opens this app's settings screen from the activity's application context,
 * just as ContextRefreshAction does.
 */
package app.auth.pin;

import crypto.channel.SecureChannelUtils;
import android.app.Activity;

public final class OpenSettingsAction implements MessageDialog.DismissCallback {
	public final Activity activity;

	public OpenSettingsAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		SecureChannelUtils.openAppSettings(activity.getApplicationContext());
	}
}
