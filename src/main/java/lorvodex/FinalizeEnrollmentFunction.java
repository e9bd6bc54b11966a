/*
 * Sends the finalize-enrollment request. The upstream string and the device id stored in
 * EnrollmentState form the request, and the state's JWT accompanies the call.
 */
package lorvodex;

import app.client.ThreeDsClient;

import app.util.text.StringHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import it.rensarex.networklayer.model3ds.FinalizeDeviceEnrollmentRequest;

public final class FinalizeEnrollmentFunction implements Function {

    public final EnrollmentState state;

    public FinalizeEnrollmentFunction(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        final String s = (String) o;
        final ThreeDsClient client = state.application.getEnrollmentConfig();
        // deviceId and jwt are read when apply runs. If DeviceInitFunction and QrResponseParser
        // have not filled them earlier in the chain, the request carries their initial null
        // values.
        final String deviceId = state.deviceId;
        final String jwt = state.jwt;
        final FinalizeDeviceEnrollmentRequest request = new FinalizeDeviceEnrollmentRequest(s, deviceId);
        return StringHelper.wrapSource(client.api.finalizeDeviceEnrollment(request, jwt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()));
    }

}
