package app.quickaccess.listeners;

import android.view.View;

import app.auth.pin.MessageDialog;

public final class NavigateBackCallback implements MessageDialog.DismissCallback {
    public final View view;

    public NavigateBackCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        c.i.b.f_2.u(view).i();
    }
}
