/*
 * Handles the init-device response. It stores the returned device id in EnrollmentState, encrypts
 * that id into the application database, and then encrypts the JWT.
 */
package lorvodex;

import app.auth.pin.AppUtils;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import it.rensarex.networklayer.model3ds.LorvoDexInitDeviceResponse;

public final class DeviceInitFunction implements Function {

    public final EnrollmentState state;

    public DeviceInitFunction(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        final LorvoDexInitDeviceResponse resp = (LorvoDexInitDeviceResponse) o;
        state.deviceId = resp.getDevice_id();
        return AppUtils.encryptValue("SecretKeyDeviceId",
                state.deviceId,
                1,
                state.application.database)
                .andThen(Completable.defer(new JwtKeyCallable(state)));
    }

}
