/*
 * Error handler for a Single. For an ErrorCodeException with code 5709, it first reloads the
 * session, ignoring any failure of that reload, and then re-emits the original error. Every other
 * error is re-emitted immediately.
 */
package lorvodex;

import app.error3.ErrorCodeException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class OtpErrorFunction implements Function {

    public final EnrollmentState state;

    public OtpErrorFunction(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        final Throwable throwable = (Throwable) o;
        return throwable instanceof ErrorCodeException && ((ErrorCodeException) throwable).code == 5709L
                ? state.loadSession().onErrorComplete().andThen(Single.error(throwable))
                : Single.error(throwable);
    }

}
