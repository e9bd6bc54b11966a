package app.main.ui;

import app.auth.PermissionHandler;

/**
 * Callbacks of the add-token request: AppUtils.requestCameraPermission calls the listener once the
 * camera, which the token's QR scan needs, may be used.
 */
public final class NewTokenPrompt {
    private NewTokenPrompt() {
    }

    public interface Listener extends PermissionHandler.GrantListener {
        void onNewTokenRequested();

        @Override
        default void onGranted() {
            onNewTokenRequested();
        }
    }
}
