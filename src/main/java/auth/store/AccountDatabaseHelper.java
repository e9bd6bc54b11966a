/*
 * Creates the single accounts table, which stores each account as a unique id plus a serialized
 * data string, at schema version 5.
 */
package auth.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AccountDatabaseHelper extends SQLiteOpenHelper {
    public AccountDatabaseHelper(Context context) {
        super(context, "ArcotOTP", null, 5);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (id TEXT UNIQUE, data TEXT)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS accounts");
        db.execSQL("CREATE TABLE accounts (id TEXT UNIQUE, data TEXT)");
    }
}
