package app.quickaccess.listeners;

import android.view.View;

import app.auth.pin.MessageDialog;

public final class ViewNavigateCallback implements MessageDialog.ConfirmCallback {

    public final View view;

    public ViewNavigateCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        c.i.b.f_2.u(view).i();
    }
}
