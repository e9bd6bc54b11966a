package app.crypt.store;

import android.os.Build;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.rensarex.nexi.database.CryptDatabase;

/**
 * Encrypts values with a key from the Android keystore and stores
 * them in the CryptDatabase under an entity id.
 */
public class CryptStore {
    public final CryptDatabase database;
    /**
     * encrypt generates a new key under this alias each time; entityId picks the database row.
     */
    public final String alias;
    public final int entityId;

    public CryptStore(String alias, int entityId, CryptDatabase database) {
        this.database = database;
        this.alias = alias;
        this.entityId = entityId;
    }

    public static Single<CryptStore> create(String alias, int entityId, CryptDatabase database) {
        // Only wraps a new store; no key or database work happens here.
        return Single.just(new CryptStore(alias, entityId, database))
                .subscribeOn(Schedulers.io());
    }

    public Completable encrypt(final String string) {
        Completable unit;
        // KeyGenParameterSpec in KeyEncryptor needs API 23, so older versions get an error
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            unit =
                    Single.create(new KeyEncryptor(this, string))
                            .flatMapCompletable(new EntitySaver(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        } else {
            unit = Completable.error(new UnsupportedPlatformException("ANDROID VERSION NOT SUPPORTED"));
        }
        return unit;
    }

    /**
     * Get the stored value of this store's entity id
     *
     * @return single with the plain text, or failing with
     *   {@link UnsupportedPlatformException} on android versions before KitKat
     */
    public Single<String> decryptStoredValue() {
        Single<String> single;
        // Reading only needs KITKAT, lower than encrypt's M check; GCMParameterSpec is available
        // from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            single = this.database.cryptDao().getCryptEntity(this.entityId)
                    .flatMap(new EntityDecryptor(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            single = Single.error(new UnsupportedPlatformException("ANDROID VERSION NOT SUPPORTED"));
        }
        return single;
    }
}
