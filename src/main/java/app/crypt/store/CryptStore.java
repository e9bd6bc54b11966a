package app.crypt.store;

import android.os.Build;

import f.a.s;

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

    public static s<CryptStore> create(String alias, int entityId, CryptDatabase database) {
        // Only wraps a new store; no key or database work happens here.
        return s.j(new CryptStore(alias, entityId, database))
                .o(f.a.d0.a_2.c);
    }

    public f.a.a_2 encrypt(final String string) {
        f.a.a_2 unit;
        // KeyGenParameterSpec in KeyEncryptor needs API 23, so older versions get an error
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            unit =
                    s.d(new KeyEncryptor(this, string))
                            .h(new EntitySaver(this))
                            .q(f.a.d0.a_2.c)
                            .l(f.a.x.a.a_2.a());
        } else {
            unit = f.a.a_2.k(new UnsupportedPlatformException("ANDROID VERSION NOT SUPPORTED"));
        }
        return unit;
    }

    /**
     * Get the stored value of this store's entity id
     *
     * @return single with the plain text, or failing with
     *   {@link UnsupportedPlatformException} on android versions before KitKat
     */
    public s<String> decryptStoredValue() {
        s<String> single;
        // Reading only needs KITKAT, lower than encrypt's M check; GCMParameterSpec is available
        // from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            single = this.database.cryptDao().getCryptEntity(this.entityId)
                    .g(new EntityDecryptor(this))
                    .o(f.a.d0.a_2.c)
                    .k(f.a.x.a.a_2.a());
        } else {
            single = s.f(new UnsupportedPlatformException("ANDROID VERSION NOT SUPPORTED"));
        }
        return single;
    }
}
