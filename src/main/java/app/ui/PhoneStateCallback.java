package app.ui;

import app.auth.PermissionHandler;

import it.rensarex.identitel.SplashActivity;

/**
 * Once the phone-state permission is granted, the splash starts its initialization.
 */
public final class PhoneStateCallback implements PermissionHandler.GrantListener {
    private final SplashActivity activity;

    public PhoneStateCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        new SplashNavigationAction(activity).run();
    }
}
