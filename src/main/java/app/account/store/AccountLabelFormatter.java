/*
 * RxJava mapping function that turns an AccountRecord into its name and userId joined by a colon.
 * A single shared instance is exposed.
 */
package app.account.store;

import io.reactivex.functions.Function;

public final class AccountLabelFormatter implements Function {
    public static final AccountLabelFormatter INSTANCE = new AccountLabelFormatter();

    @Override
    public final java.lang.Object apply(java.lang.Object obj) {
        app.account.model.AccountRecord accountRecord = (app.account.model.AccountRecord) obj;
        // For example, name "Work" and userId "u1" give "Work:u1".
        return java.lang.String.format("%s:%s", accountRecord.name, accountRecord.userId);
    }
}
