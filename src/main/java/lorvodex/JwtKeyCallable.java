/*
 * Encrypts the enrollment JWT from EnrollmentState into the application database. As a Callable it
 * reads state.jwt only when Completable.defer invokes it.
 */
package lorvodex;

import app.auth.pin.AppUtils;

import java.util.concurrent.Callable;

public final class JwtKeyCallable implements Callable {

    public final EnrollmentState state;

    public JwtKeyCallable(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object call() {
        return AppUtils.encryptValue("SecretKeyJWT", state.jwt, 3, state.application.database);
    }

}
