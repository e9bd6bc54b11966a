/*
 * On confirm, passes the dialog held by a DialogHolder to a ShownListener, which joins the two
 * callbacks into one.
 */
package app.auth.pin;

public final class CompositeCancelListener implements MessageDialog.ConfirmCallback {

    public final MessageDialog.DialogHolder firstListener;
    public final MessageDialog.ShownListener secondListener;

    public CompositeCancelListener(MessageDialog.DialogHolder firstListener, MessageDialog.ShownListener secondListener) {
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }

    @Override
    public final void onConfirm() {
        // The dialog is read when the user confirms, not at construction, so whatever the holder
        // holds by then is passed on.
        secondListener.onShown(firstListener.dialog);
    }
}
