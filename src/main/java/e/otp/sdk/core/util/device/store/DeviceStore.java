package e.otp.sdk.core.util.device.store;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps device values (such as the telephony id once read) in private preferences named after the Android id. */
public class DeviceStore {
    private final SharedPreferences preferences;

    public DeviceStore(Context context, String androidId) {
        this.preferences = context.getSharedPreferences("device_store_" + androidId, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }
}
