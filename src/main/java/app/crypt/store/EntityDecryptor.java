package app.crypt.store;

import android.util.Base64;

import it.rensarex.nexi.database.CryptEntity;

/**
 * Decrypts a {@link CryptEntity} and returns the plain text
 */
public final class EntityDecryptor implements f.a.a0.d_2<CryptEntity, f.a.s<String>> {

    public final CryptStore store;

    public EntityDecryptor(CryptStore store) {
        this.store = store;
    }

    @Override
    public f.a.s<String> d(CryptEntity entity) {
        final CryptStore store = this.store;
        // Base64 that cannot be decoded throws IllegalArgumentException here, before the
        // decrypting step is created.
        final byte[] cipherBytes = Base64.decode(entity.cryptString, Base64.NO_WRAP);
        final byte[] ivBytes = Base64.decode(entity.ivString, Base64.NO_WRAP);

        return f.a.s.d(new KeyDecryptor(store, cipherBytes, ivBytes)).o(f.a.d0.a_2.c);
    }
}
