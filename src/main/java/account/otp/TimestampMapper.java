/*
 * Writes the given Date as epoch milliseconds under "time" in the shared parameter table; a Date
 * of 1234 ms becomes "1234". It then returns an empty Completable so the chain moves on.
 */
package account.otp;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;

import java.util.Date;
import java.util.Hashtable;

public final class TimestampMapper implements Function {
    public final Hashtable params;

    @Override
    public final Object apply(Object obj) {
        this.params.put("time", String.valueOf(((Date) obj).getTime()));
        return CompletableEmpty.INSTANCE;
    }

    public TimestampMapper(Hashtable hashtable) {
        this.params = hashtable;
    }
}
