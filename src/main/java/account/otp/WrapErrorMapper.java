/*
 * Turns any throwable into a failed Completable that carries it wrapped in CryptException,
 * matching the Single error mappers.
 */
package account.otp;

import app.crypt.CryptException;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public final class WrapErrorMapper implements Function {
    public static final WrapErrorMapper INSTANCE = new WrapErrorMapper();

    @Override
    public final Object apply(Object obj) {
        return Completable.error(new CryptException((Throwable) obj));
    }
}
