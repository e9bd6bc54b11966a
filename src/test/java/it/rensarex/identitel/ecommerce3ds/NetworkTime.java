package it.rensarex.identitel.ecommerce3ds;

import com.instacart.library.truetime.TrueTime;

import java.util.Date;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow, the time server's part: the app's network-synchronised clock reads this machine's clock (no time
 * server answers here, and Robolectric's device clock stands still).
 */
@Implements(value = TrueTime.class, isInAndroidSdk = false)
public class NetworkTime {
    @Implementation
    protected static Date now() {
        return new Date();
    }
}
