/*
 * Writes the entity built by KeyEncryptor through the database DAO, turning any save error into a
 * DatabaseException through DatabaseErrorWrapper so callers of CryptStore.encrypt see one error
 * type.
 */
package app.crypt.store;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import it.rensarex.nexi.database.CryptEntity;

/**
 * Saves a {@link CryptEntity} to the store's database
 */
public final class EntitySaver implements Function<CryptEntity, Completable> {
    public final CryptStore store;

    public EntitySaver(CryptStore store) {
        this.store = store;
    }

    @Override
    public Completable apply(CryptEntity entity) {
        return this.store.database.cryptDao().saveCryptEntity(entity)
                .onErrorResumeNext(DatabaseErrorWrapper.INSTANCE);
    }
}
