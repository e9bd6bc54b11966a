package app.homepage;

import f.a.a0.d_2;
import f.a.s;

import androidx.room.EmptyResultSetException;

import app.crypt.store.UnsupportedPlatformException;

public final class ErrorToExceptionMapper implements d_2 {
    public static final ErrorToExceptionMapper INSTANCE = new ErrorToExceptionMapper();

    @Override // f.a.a0.d_2
    public final Object d(Object obj) {
        Throwable th = (Throwable) obj;
        if (th instanceof UnsupportedPlatformException) {
            return s.f(th);
        }
        if (th instanceof EmptyResultSetException) {
            return s.j("");
        }
        return s.f(new UnsupportedPlatformException(th));
    }
}
