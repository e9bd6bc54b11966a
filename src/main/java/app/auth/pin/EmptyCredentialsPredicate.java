/*
 * Flags an account record that lacks credentials.
 */
package app.auth.pin;

import io.reactivex.functions.Predicate;

import android.text.TextUtils;

import app.account.model.AccountRecord;

public final class EmptyCredentialsPredicate implements Predicate<Object> {
    public static final EmptyCredentialsPredicate INSTANCE = new EmptyCredentialsPredicate();

    @Override
    public boolean test(Object o) {
        AccountRecord record = (AccountRecord) o;
        // TextUtils.isEmpty counts null as empty, so a null or "" username or token alone is
        // enough to pass the test.
        return TextUtils.isEmpty(record.username) || TextUtils.isEmpty(record.token);
    }
}
