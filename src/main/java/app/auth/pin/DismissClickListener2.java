/*
 * Back-button listener of ResultDialogFragment. The click is wrapped in the Dynatrace ENTER and
 * EXIT calls, with EXIT in finally so it runs even if dismissDialog throws.
 */
package app.auth.pin;

import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class DismissClickListener2 implements View.OnClickListener {
	public final ResultDialogFragment dialog;

	public DismissClickListener2(ResultDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Callback.onClick_ENTER(v);
		try {
			dialog.dismissDialog();
		} finally {
			Callback.onClick_EXIT();
		}
	}
}
