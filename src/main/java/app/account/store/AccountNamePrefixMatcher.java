package app.account.store;

import io.reactivex.functions.Predicate;

public final class AccountNamePrefixMatcher implements Predicate {
    public final java.lang.String prefix;

    public AccountNamePrefixMatcher(java.lang.String prefix) {
        this.prefix = prefix;
    }

    /** Home and app-to-app name the token by its instance code (serial + counter) or its serial, the other screens by its id. */
    @Override
    public final boolean test(java.lang.Object obj) {
        return ((app.account.model.AccountRecord) obj).userId.startsWith(this.prefix) || ((app.account.model.AccountRecord) obj).serial.startsWith(this.prefix);
    }
}
