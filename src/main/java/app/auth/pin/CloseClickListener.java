/*
 * Handles the primary button of a MessageDialog by dismissing it and then running its confirm
 * callback, inside Dynatrace click tracking.
 */
package app.auth.pin;

import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class CloseClickListener implements View.OnClickListener {

    public final MessageDialog dialog;


    public CloseClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            dialog.dismiss();
            // This is not null here, because MessageDialog attaches this listener only when
            // confirmCallback is set.
            dialog.confirmCallback.onConfirm();
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
