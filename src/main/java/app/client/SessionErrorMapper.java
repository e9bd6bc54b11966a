/*
 * Error-resume function for Single streams that replaces an ErrorCodeException with code 105 by
 * AuthSessionException and passes every other error through unchanged.
 */
package app.client;

import app.error3.AuthSessionException;
import app.error3.ErrorCodeException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class SessionErrorMapper implements Function {

    public static final SessionErrorMapper INSTANCE = new SessionErrorMapper();

    @Override
    public final Object apply(Object t) {
        final Throwable throwable = (Throwable) t;
        // The null check must come first, because code is a Long and comparing it with 105L
        // unboxes it.
        return Single.error(throwable instanceof ErrorCodeException && ((ErrorCodeException) throwable).code != null && ((ErrorCodeException) throwable).code == 105L ? new AuthSessionException() : throwable);
    }
}
