package app.auth.pin;

import app.account.model.AccountRecord;
import app.error2.GenericException;

public final class RetryOnErrorFunction implements f.a.a0.d_2 {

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
    public final Object d(Object o) {
        Throwable t = (Throwable) o;
        // Only a GenericException triggers a PIN retry, for the same instance id, token and alias,
        // with the flag false. Other errors pass on unchanged.
        if (t instanceof GenericException) {
            return session.retryWithPin(instance.id, token, alias, false);
        } else {
            return f.a.s.f(t);
        }
    }
}
