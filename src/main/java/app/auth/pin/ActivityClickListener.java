package app.auth.pin;

import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class ActivityClickListener implements View.OnClickListener {
	public final AuthorizationResultFragment dialog;
	public final boolean finishActivity;

	public ActivityClickListener(AuthorizationResultFragment dialog, boolean finishActivity) {
		this.dialog = dialog;
		this.finishActivity = finishActivity;
	}

	/**
	 * With finishActivity set and i() present, the activity is finished. Otherwise H0(false,
	 * false) runs. The EXIT call sits in finally so it stays paired with ENTER.
	 */
	@Override
	public void onClick(View v) {
		Callback.onClick_ENTER(v);
		try {
			if (finishActivity && dialog.i() != null) {
				dialog.i().finish();
			} else {
				dialog.H0(false, false);
			}
		} finally {
			Callback.onClick_EXIT();
		}
	}
}
