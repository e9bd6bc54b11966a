// Stand-in for TrueTime's clock (TrueTime; published only outside the registries reached here).
// now() is the device time corrected by the offset that the last successful initializeRx measured;
// before any succeeded it throws, as the library does.
package com.instacart.library.truetime;

import java.util.Date;

public class TrueTime {
    static volatile Long offsetMs;

    public static boolean isInitialized() {
        return offsetMs != null;
    }

    public static Date now() {
        if (offsetMs == null) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(System.currentTimeMillis() + offsetMs);
    }
}
