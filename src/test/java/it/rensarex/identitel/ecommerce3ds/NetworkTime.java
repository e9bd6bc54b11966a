package it.rensarex.identitel.ecommerce3ds;

import com.instacart.library.truetime.TrueTimeRx;

import java.util.Date;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow, the time server's part: its answer to the app's SNTP query is this machine's clock (none answers here). */
@Implements(value = TrueTimeRx.class, isInAndroidSdk = false)
public class NetworkTime {
    @Implementation
    protected static Date requestTime(String host) {
        return new Date();
    }
}
