/*
 * Wraps the process-wide LocationCollector, creating it on first use. Every DeviceDnaCollector
 * therefore shares one collector and its state.
 */
package device.dna2;

import android.content.Context;

import device.dna.LocationCollector;
import device.dna.SignalBase;

public class DeviceDnaCollector {
    public final SignalBase sdk;

    public DeviceDnaCollector(Context context) {
        if (LocationCollector.instance == null) {
            LocationCollector.instance = new LocationCollector(context, 4);
        }
        this.sdk = LocationCollector.instance;
    }
}
