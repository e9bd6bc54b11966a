package app.auth;

/**
 * Callback of the phone-state permission request.
 */
public final class PhonePermission {
    private PhonePermission() {
    }

    public interface Callback {
        void onGranted();
    }
}
