/*
 * Maps an incoming CryptStore to the result of encrypting the alias given at construction. Any
 * other input fails the cast.
 */
package account.otp;

import app.crypt.store.CryptStore;

import io.reactivex.functions.Function;

public final class AliasFetcher implements Function {
    public final String alias;

    @Override
    public final Object apply(Object obj) {
        return ((CryptStore) obj).encrypt(this.alias);
    }

    public AliasFetcher(String alias) {
        this.alias = alias;
    }
}
