package device.dna;

import org.json.JSONObject;

/**
 * Fixed values of the device signals: the placeholders for what can't be read and the root-check lists.
 */
public final class Defaults {

    public static final String[] PRIMARY_ROOT_PACKAGES = {"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su"};

    public static final String[] SECONDARY_ROOT_PACKAGES = {"com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su"};

    public static final String[] TERTIARY_ROOT_PACKAGES = {"com.koushikdutta.rommanager", "com.chelpus.lackypatch", "com.ramdroid.appquarantine"};

    public static final String[] ROOT_FILE_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su"};

    public static final String[] ROOT_PATHS = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/su/bin/"};

    public static final String[] MOUNT_POINTS = {"/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"};

    public static final class Constants {
        /** A value the device gives no answer for. */
        public static final Object UNAVAILABLE = "unavailable";
        /** A value not read yet; its text is "null", so the Wi-Fi address falls back to telephony's. */
        public static final Object DEFAULT = JSONObject.NULL;
    }

    public static final class Values {
        /** A value that a missing permission keeps from being read. */
        public static final Object NOT_AVAILABLE = "not available";
    }
}
