package app.crypt;

import app.crypt.store.CryptStore;
import io.reactivex.Completable;
import io.reactivex.functions.Function;

/**
 * Encrypts the text held by this mapper with the {@link CryptStore}
 * passed to the function and returns the resulting Completable
 */
public final class EncryptMapper implements Function<CryptStore, Completable> {
    public final String text;

    public EncryptMapper(String text) {
        this.text = text;
    }

    @Override
    public Completable apply(CryptStore store) {
        // The same text is encrypted with whichever store is passed; the store supplies alias and
        // entity id.
        return store.encrypt(this.text);
    }
}
