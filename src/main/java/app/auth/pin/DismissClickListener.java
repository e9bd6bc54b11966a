/*
 * Handles the secondary button of a MessageDialog by dismissing it and then running the cancel
 * callback if there is one, inside Dynatrace click tracking.
 */
package app.auth.pin;

import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class DismissClickListener implements View.OnClickListener {
    public final MessageDialog dialog;


    public DismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            dialog.dismiss();
            // Only the constructor that takes a cancel ConfirmCallback sets cancelCallback;
            // otherwise the click just dismisses.
            if (dialog.cancelCallback != null)
                dialog.cancelCallback.onConfirm();
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
