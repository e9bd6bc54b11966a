package app.auth;

/**
 * Callbacks of the runtime permission requests.
 */
public final class PermissionHandler {
    private PermissionHandler() {
    }

    /** Told when the permission asked for is granted. */
    public interface GrantListener {
        void onGranted();
    }
}
