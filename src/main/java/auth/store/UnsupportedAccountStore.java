/*
 * Placeholder store whose every method throws the same RuntimeException, so any account operation
 * through it fails immediately.
 */
package auth.store;

import app.otp.client.Account;

public final class UnsupportedAccountStore implements AccountStore {
    @Override
    public final Account getAccount(String id) {
        throw unsupportedError();
    }

    @Override
    public final Account[] getAccounts() {
        throw unsupportedError();
    }

    @Override
    public final void saveAccount(Account account) {
        throw unsupportedError();
    }

    @Override
    public final void removeAccount(String id) {
        throw unsupportedError();
    }

    /**
     * The exception is returned rather than thrown, so each caller ends with its own throw
     * statement.
     */
    public static RuntimeException unsupportedError() {
        return new RuntimeException("ProxyStore: Unsupported method");
    }
}
