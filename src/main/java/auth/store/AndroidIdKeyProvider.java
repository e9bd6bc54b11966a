/*
 * Supplies the device's Android ID as the device-lock key string.
 */
package auth.store;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdKeyProvider extends UnsupportedKeyProvider {
    public String androidId = null;

    public AndroidIdKeyProvider(Context context) {
        this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // When no ID is returned, the fixed string "emulator" is used, so getKey never returns
        // null.
        if (this.androidId == null) {
            this.androidId = "emulator";
        }
    }

    @Override
    public String getKey() {
        return this.androidId;
    }
}
