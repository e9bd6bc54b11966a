/*
 * Declares a Completable save and a Single lookup by uid for CryptEntity rows.
 */
package it.rensarex.nexi.database;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface CryptDao {

    Completable saveCryptEntity(CryptEntity cryptEntity);

    Single<CryptEntity> getCryptEntity(int uid);
}
