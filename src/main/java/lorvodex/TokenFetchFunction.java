/*
 * Takes the account record from the previous step and fetches the FCM token. It then continues
 * with ActivateDeviceFunction, which enrolls the device using that token and the record.
 */
package lorvodex;

import app.account.model.AccountRecord;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class TokenFetchFunction implements Function {

    public final EnrollmentState state;

    public TokenFetchFunction(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        final AccountRecord liv = (AccountRecord) o;
        return Single.create(FcmTokenSource.INSTANCE).flatMapObservable(new ActivateDeviceFunction(state, liv));
    }

}
