package app.enrollment.welcome;

import device.dna2.DeviceDnaCollector;
import device.dna2.DeviceSignatureSource;

/**
 * Stateless, so one shared INSTANCE serves every caller.
 */
public final class ObservableWrapper implements f.a.a0.d_2 {
    public static final ObservableWrapper INSTANCE = new ObservableWrapper();

    @Override
    public Object d(Object value) {
        // The input must be a DeviceDnaCollector, else a ClassCastException is thrown.
        return f.a.s.d(new DeviceSignatureSource((DeviceDnaCollector) value));
    }
}
