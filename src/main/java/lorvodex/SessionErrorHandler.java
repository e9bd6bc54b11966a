/*
 * Error handler for a Completable. ErrorCodeException codes 300 and 999 trigger a session reload
 * whose own failure is dropped, so downstream still receives the original error.
 * ErrorRetryFunction is the Single counterpart.
 */
package lorvodex;

import app.error3.ErrorCodeException;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public final class SessionErrorHandler implements Function {

    public final EnrollmentState state;

    public SessionErrorHandler(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        final Throwable throwable = (Throwable) o;
        if (throwable instanceof ErrorCodeException) {
            final ErrorCodeException codeException = (ErrorCodeException) throwable;
            // For codes 300 and 999 the session is reloaded before the error is passed on.
            if (codeException.code == 300L || codeException.code == 999L) {
                return state.loadSession().onErrorComplete().andThen(Completable.error(throwable));
            }
        }
        // Other codes and errors that are not ErrorCodeException pass through unchanged.
        return Completable.error(throwable);
    }

}
