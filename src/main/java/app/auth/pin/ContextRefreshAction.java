/*
 * Dismiss callback that opens this app's settings screen, using the activity's application context
 * rather than the activity itself.
 */
package app.auth.pin;

import crypto.channel.SecureChannelUtils;
import android.app.Activity;

public final class ContextRefreshAction implements MessageDialog.DismissCallback {
	public final Activity activity;

	public ContextRefreshAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		SecureChannelUtils.openAppSettings(activity.getApplicationContext());
	}
}
