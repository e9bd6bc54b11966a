package app.auth.pin;

import android.app.Activity;

public final class OpenSettingsAction implements MessageDialog.DismissCallback {
	public final Activity activity;

	public OpenSettingsAction(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Does the same as ContextRefreshAction: U is called with the application context.
	 */
	@Override
	public void onDismissed() {
		e.g.a.a.d.d.h.b_2.U(activity.getApplicationContext());
	}
}
