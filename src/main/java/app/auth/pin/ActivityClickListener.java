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
	 * With finishActivity set and getActivity() present, the activity is finished. Otherwise dismiss()
	 * runs. The EXIT call sits in finally so it stays paired with ENTER.
	 */
	@Override
	public void onClick(View v) {
		Callback.onClick_ENTER(v);
		try {
			if (finishActivity && dialog.getActivity() != null) {
				dialog.getActivity().finish();
			} else {
				dialog.dismiss();
			}
		} finally {
			Callback.onClick_EXIT();
		}
	}
}
