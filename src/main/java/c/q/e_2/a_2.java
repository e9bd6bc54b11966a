package c.q.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's settings: its language and the last push token sent, in its SharedPreferences.
 */
public final class a_2 {
    public static SharedPreferences a;

    public static void b(Context context) {
        if (a == null) {
            a = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
    }

    /** The chosen language, else the device's. */
    public static String d(Context context) {
        b(context);
        return a.getString("language", Locale.getDefault().getLanguage());
    }

    /** True when this push token is not the one last sent. */
    public static boolean e(Context context, String token) {
        b(context);
        return token != null && !token.equals(a.getString("pushToken", null));
    }

    /** A context whose resources use the chosen language. */
    public static Context f(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(d(base)));
        return base.createConfigurationContext(configuration);
    }

    public static void g(Context context, String token) {
        b(context);
        a.edit().putString("pushToken", token).apply();
    }

    public static void h(Activity activity, String language) {
        b(activity);
        a.edit().putString("language", language).apply();
        Locale.setDefault(new Locale(language));
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }
}
