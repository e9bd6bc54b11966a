/*
 * Builds one settings object from the manifest meta-data on the first call and returns that same
 * object on every later call, ignoring the context passed then. getInstance is synchronized, so
 * concurrent first calls build it only once.
 */
package auth.notification.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import auth.result.error.ResultException;

/**
 * Push-notification settings of the notification client, read once from the application's manifest meta-data
 * (keys named after the fields; the icon defaults to the application's icon).
 */
public final class NotificationConfig {
    /**
     * Stays null until a read succeeds; after a failed read, the next call tries again.
     */
    private static NotificationConfig instance;

    public String mimeType;
    public boolean useForegroundNotification;
    public int iconRes;
    public int iconResLollipop;
    public int iconBackgroundColor;
    public String channelName;
    public String channelDescription;

    public static synchronized NotificationConfig getInstance(Context context) {
        if (instance == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // An app without meta-data still gets a config, with each key at its default.
                Bundle meta = info.metaData != null ? info.metaData : new Bundle();
                NotificationConfig config = new NotificationConfig();
                config.mimeType = meta.getString("mimeType");
                config.useForegroundNotification = meta.getBoolean("useForegroundNotification");
                // Unset keys fall back to defaults: the app icon here, false for booleans, 0 for
                // the other ints, null for strings.
                config.iconRes = meta.getInt("iconRes", info.icon);
                config.iconResLollipop = meta.getInt("iconResLollipop");
                config.iconBackgroundColor = meta.getInt("iconBackgroundColor");
                // Without its key, channelName is the app's visible label.
                config.channelName = meta.getString("channelName", String.valueOf(info.loadLabel(context.getPackageManager())));
                config.channelDescription = meta.getString("channelDescription");
                // Set only after every field is filled.
                instance = config;
            } catch (PackageManager.NameNotFoundException e) {
                // -5450 is the code for settings that can't be read.
                throw new ResultException(-5450, e);
            }
        }
        return instance;
    }
}
