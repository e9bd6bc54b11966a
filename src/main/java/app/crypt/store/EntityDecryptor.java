/*
 * Turns a stored CryptEntity back into plain text by decoding its Base64 fields and handing the
 * bytes to KeyDecryptor on the IO scheduler.
 */
package app.crypt.store;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.util.Base64;

import it.rensarex.nexi.database.CryptEntity;

/**
 * Decrypts a {@link CryptEntity} and returns the plain text
 */
public final class EntityDecryptor implements Function<CryptEntity, Single<String>> {

    public final CryptStore store;

    public EntityDecryptor(CryptStore store) {
        this.store = store;
    }

    @Override
    public Single<String> apply(CryptEntity entity) {
        final CryptStore store = this.store;
        // NO_WRAP matches the flag KeyEncryptor uses when encoding; malformed Base64 makes decode
        // throw here, and the calling flatMap turns that into an error.
        final byte[] cipherBytes = Base64.decode(entity.cryptString, Base64.NO_WRAP);
        final byte[] ivBytes = Base64.decode(entity.ivString, Base64.NO_WRAP);

        return Single.create(new KeyDecryptor(store, cipherBytes, ivBytes)).subscribeOn(Schedulers.io());
    }
}
