/*
 * Starts device enrollment once the FCM token arrives. The token, the session JWT and the account
 * record's payload go to enrollDevice3ds, and when that call completes the token is passed on to
 * SaveDeviceIdRunnable.
 */
package lorvodex;

import app.account.model.AccountRecord;

import io.reactivex.functions.Function;

public final class ActivateDeviceFunction implements Function {

    public final EnrollmentState state;

    public final AccountRecord request;

    public ActivateDeviceFunction(final EnrollmentState state, final AccountRecord request) {
        this.state = state;
        this.request = request;
    }

    @Override
    public Object apply(final Object o) {
        final String keyValue = (String) o;
        return state.application.getEnrollmentConfig()
                .enrollDevice3ds(keyValue, null, state.jwt, request.payload)
                .toObservable().doOnComplete(new SaveDeviceIdRunnable(state, keyValue));
    }

}
