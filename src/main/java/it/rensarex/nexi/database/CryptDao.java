package it.rensarex.nexi.database;

import f.a.a_2;
import f.a.s;

public interface CryptDao {

    a_2 saveCryptEntity(CryptEntity cryptEntity);

    /**
     * The query throws for a uid with no row instead of returning null.
     */
    s<CryptEntity> getCryptEntity(int uid);
}
