package app.crypt.store;

import it.rensarex.nexi.database.CryptEntity;

/**
 * Saves a {@link CryptEntity} to the store's database
 */
public final class EntitySaver implements f.a.a0.d_2<CryptEntity, f.a.a_2> {
    public final CryptStore store;

    public EntitySaver(CryptStore store) {
        this.store = store;
    }

    @Override
    public f.a.a_2 d(CryptEntity entity) {
        // Any save error reaches the caller as a DatabaseException built by DatabaseErrorWrapper.
        return this.store.database.cryptDao().saveCryptEntity(entity)
                .n(DatabaseErrorWrapper.INSTANCE);
    }
}
