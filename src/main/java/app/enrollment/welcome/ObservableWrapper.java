/*
 * Shared stateless function that turns a DeviceDnaCollector into a Single driven by a
 * DeviceSignatureSource wrapping that collector, created when subscribed.
 */
package app.enrollment.welcome;

import device.dna2.DeviceDnaCollector;
import device.dna2.DeviceSignatureSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class ObservableWrapper implements Function {
    public static final ObservableWrapper INSTANCE = new ObservableWrapper();

    @Override
    public Object apply(Object value) {
        return Single.create(new DeviceSignatureSource((DeviceDnaCollector) value));
    }
}
