package app.homepage.section;

import android.view.View;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;

import c.i.b.f_2;

public final class NavigateHomeListener implements MessageDialog.DismissCallback {
    public final View view;

    public NavigateHomeListener(View view) {
        this.view = view;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        f_2.u(this.view).j(R.id.homePageFragment, false);
    }
}
