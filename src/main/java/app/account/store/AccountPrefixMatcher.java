/*
 * RxJava predicate that passes an AccountRecord only when its userId begins with the prefix fixed
 * at construction; the serial is not checked.
 */
package app.account.store;

import io.reactivex.functions.Predicate;

public final class AccountPrefixMatcher implements Predicate {
    public final java.lang.String prefix;

    public AccountPrefixMatcher(java.lang.String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean test(java.lang.Object obj) {
        return ((app.account.model.AccountRecord) obj).userId.startsWith(this.prefix);
    }
}
