package auth.binding;

import android.content.Context;
import android.provider.Settings;

/**
 * What a store file's base name is bound to: the app's package always, the device's id when {@code bound},
 * and the app's data folder when {@code ready}. SecureStorage tries the four combinations in turn.
 */
public class BindingConfig {
    public final String fileName;
    public final String packageName;
    public final String deviceId;
    public final String dataDir;
    public boolean ready;
    public boolean bound;

    public BindingConfig(String fileName, Context context) throws BindingException {
        if (fileName == null || context == null) throw new BindingException("nothing to bind");
        this.fileName = fileName;
        this.packageName = context.getPackageName();
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.dataDir = context.getApplicationInfo().dataDir;
    }
}
