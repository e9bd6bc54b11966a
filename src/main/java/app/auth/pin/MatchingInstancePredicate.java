package app.auth.pin;

import app.account.model.AccountRecord;
import io.reactivex.functions.Predicate;

/**
 * Filters account records. With allowAll every record passes; otherwise only the record whose id
 * equals instanceId passes, so instanceId 3 keeps id 3 and drops id 4.
 */
public final class MatchingInstancePredicate implements Predicate {

    public final boolean allowAll;
    public final int instanceId;

    public MatchingInstancePredicate(boolean allowAll, int instanceId) {
        this.allowAll = allowAll;
        this.instanceId = instanceId;
    }

    @Override
    public final boolean test(Object o) {
        AccountRecord instance = (AccountRecord) o;
        return allowAll || instance.id == instanceId;
    }
}
