package app.core.ui.pin;

import app.auth.pin.MessageDialog;

/**
 * Primary button of a dialog built through a DialogHolder: hands the held dialog to the listener.
 */
public final class PrimaryClickListener implements MessageDialog.ConfirmCallback {
    public final MessageDialog.DialogHolder holder;
    public final MessageDialog.ShownListener listener;

    public PrimaryClickListener(MessageDialog.DialogHolder holder, MessageDialog.ShownListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override // app.auth.pin.MessageDialog.ConfirmCallback
    public void onConfirm() {
        listener.onShown(holder.dialog);
    }
}
