package lorvodex;

import app.error3.ErrorCodeException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ErrorRetryFunction implements Function {

    public final EnrollmentState state;

    public ErrorRetryFunction(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        // Single counterpart of SessionErrorHandler: the error is always re-emitted, and codes 300
        // and 999 trigger a session reload first.
        final Throwable throwable = (Throwable) o;
        if (throwable instanceof ErrorCodeException) {
            final ErrorCodeException codeException = (ErrorCodeException) throwable;
            // For codes 300 and 999 the session is reloaded before the error is passed on.
            if (codeException.code == 300L || codeException.code == 999L) {
                return state.loadSession().onErrorComplete().andThen(Single.error(throwable));
            }
        }
        // Other error types and codes pass through without a reload.
        return Single.error(throwable);
    }

}
