/*
 * Error-resume function for a Single. An UnsupportedPlatformException passes through unchanged,
 * and any other error except an empty Room result is wrapped in a new
 * UnsupportedPlatformException.
 */
package app.homepage;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import androidx.room.EmptyResultSetException;

import app.crypt.store.UnsupportedPlatformException;

public final class ErrorToExceptionMapper implements Function {
    public static final ErrorToExceptionMapper INSTANCE = new ErrorToExceptionMapper();

    @Override // Function
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        if (th instanceof UnsupportedPlatformException) {
            return Single.error(th);
        }
        if (th instanceof EmptyResultSetException) {
            // An empty result set becomes a successful empty string, which ListSearchFunction then
            // sends as a null device id.
            return Single.just("");
        }
        return Single.error(new UnsupportedPlatformException(th));
    }
}
