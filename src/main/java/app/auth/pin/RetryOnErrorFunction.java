/*
 * Error mapper: a GenericException, such as the one ErrorClickListener emits, is answered by
 * retrying through retryWithPin with the record's id, the token, the alias and false. Every other
 * error is re-emitted as Single.error.
 */
package app.auth.pin;

import app.account.model.AccountRecord;
import app.error2.GenericException;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class RetryOnErrorFunction implements Function {

    public final PinDialog session;
    public final AccountRecord instance;
    public final String token;
    public final String alias;

    public RetryOnErrorFunction(PinDialog session, AccountRecord instance, String token, String alias) {
        this.session = session;
        this.instance = instance;
        this.token = token;
        this.alias = alias;
    }

    @Override
    public final Object apply(Object o) {
        Throwable t = (Throwable) o;
        if (t instanceof GenericException) {
            return session.retryWithPin(instance.id, token, alias, false);
        } else {
            return Single.error(t);
        }
    }
}
