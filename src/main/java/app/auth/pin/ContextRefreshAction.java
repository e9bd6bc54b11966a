package app.auth.pin;

import android.app.Activity;

public final class ContextRefreshAction implements MessageDialog.DismissCallback {
	public final Activity activity;

	public ContextRefreshAction(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Passes the application context, not the activity, when the dialog closes.
	 */
	@Override
	public void onDismissed() {
		e.g.a.a.d.d.h.b_2.U(activity.getApplicationContext());
	}
}
