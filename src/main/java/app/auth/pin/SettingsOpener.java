package app.auth.pin;

import android.app.Activity;

/**
 * Dismiss action used after a permanent denial of the phone permission.
 */
public final class SettingsOpener implements MessageDialog.DismissCallback {

    public final Activity activity;

    public SettingsOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        e.g.a.a.d.d.h.b_2.U(activity.getApplicationContext());
    }
}
