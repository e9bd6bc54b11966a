package app.crypt;

import app.crypt.store.CryptStore;

/**
 * Encrypts the text held by this mapper with the {@link CryptStore}
 * passed to the function and returns the resulting Completable
 */
public final class EncryptMapper implements f.a.a0.d_2<CryptStore, f.a.a_2> {
    public final String text;

    public EncryptMapper(String text) {
        this.text = text;
    }

    @Override
    public f.a.a_2 d(CryptStore store) {
        // The same text is encrypted with whichever store is passed; the store supplies alias and
        // entity id.
        return store.encrypt(this.text);
    }
}
