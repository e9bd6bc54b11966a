package it.rensarex.identitel.ecommerce3ds;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: the device has Play services (Robolectric's has none to check). */
@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class PlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
        return 0;
    }
}
