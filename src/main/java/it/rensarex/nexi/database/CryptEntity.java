/*
 * Holds one stored row: uid selects the record, and CryptDao_Impl writes the two strings to the
 * table's nullable text columns and reads them back.
 */
package it.rensarex.nexi.database;

public class CryptEntity{

    /**
     * The four uid constants name fixed rows, and since uid is the primary key each kind has at
     * most one stored entry.
     */
    public static final int UID_DEVICE_ID = 1;
    public static final int UID_USER_ID = 2;
    public static final int UID_JWT = 3;
    public static final int UID_PIN = 4;

    public int uid;

    public String cryptString;

    public String ivString;

    public CryptEntity(int uid, String cryptString, String ivString) {
        this.uid = uid;
        this.cryptString = cryptString;
        this.ivString = ivString;
    }

    public String getCryptString() {
        return cryptString;
    }

    public String getIvString() {
        return ivString;
    }

    public int getUid() {
        return uid;
    }
}
