package e.otp.sdk.core.util.device.store;

import android.content.Context;
import android.provider.Settings;

/** The device ids a device key is built from: the Android id, and the build serial as the second. */
public class DeviceInfo {
    public String primaryId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    @SuppressWarnings("deprecation")
    public String secondaryId(Context context) {
        return android.os.Build.SERIAL;
    }
}
