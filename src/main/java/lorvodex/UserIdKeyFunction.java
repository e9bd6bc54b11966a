/*
 * Encrypts the user id into the application database under "SecretKeyUserId". Once that write
 * completes, it emits the account record it received, so the record reaches the next step only
 * after the id is stored.
 */
package lorvodex;

import app.account.model.AccountRecord;
import app.auth.pin.AppUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class UserIdKeyFunction implements Function {

    public final EnrollmentState state;

    public final String userId;

    public UserIdKeyFunction(final EnrollmentState state, final String userId) {
        this.state = state;
        this.userId = userId;
    }

    @Override
    public Object apply(final Object o) {
        final AccountRecord liv = (AccountRecord) o;
        return AppUtils.encryptValue("SecretKeyUserId",
                userId,
                2,
                state.application.database)
                .andThen(Single.just(liv));
    }

}
