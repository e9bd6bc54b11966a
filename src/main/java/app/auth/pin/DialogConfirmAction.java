/*
 * A confirm callback that passes the MessageDialog held by a DialogHolder to a ShownListener.
 */
package app.auth.pin;

public final class DialogConfirmAction implements MessageDialog.ConfirmCallback {
    public final MessageDialog.DialogHolder holder;
    public final MessageDialog.ShownListener listener;

    public DialogConfirmAction(MessageDialog.DialogHolder holder,
                               MessageDialog.ShownListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onConfirm() {
        // holder.dialog is read when confirm runs, so a dialog swapped into the holder later is
        // the one passed on.
        listener.onShown(holder.dialog);
    }
}
