/*
 * Account store backed by the SQLite accounts table. The constructor opens a writable database
 * that every method uses. Reads parse the data column with ProtocolResponse.parseAccountQuery,
 * single lookups and saves go through the command objects, and removal deletes by id.
 */
package auth.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.otp.client.Account;
import app.otp.client.ProtocolResponse;

public class SqliteAccountStore implements AccountStore {
    public static final String[] COLUMNS = {"id", "data"};
    public AccountDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public SqliteAccountStore(Context context) {
        this.dbHelper = new AccountDatabaseHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
    }

    @Override
    public Account[] getAccounts() {
        Cursor cursor = null;
        Account[] accounts;
        try {
            cursor = this.database.query("accounts", COLUMNS, null, null, null, null, null);
            // The array is sized from the row count, and the cursor starts before the first row,
            // so each moveToNext reaches row i; an empty table gives an empty array.
            accounts = new Account[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                accounts[i] = ProtocolResponse.parseAccountQuery(cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[1])));
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        cursor.close();
        return accounts;
    }

    @Override
    public Account getAccount(String id) {
        return (Account) runCommand(new GetAccountCommand(this, id));
    }

    @Override
    public void saveAccount(Account account) {
        new SaveAccountCommand(this, account).save();
    }

    @Override
    public void removeAccount(String id) throws Exception {
        // Deleting zero rows means no account has that id, which is reported as an exception.
        if (this.database.delete("accounts", "id=?", new String[]{id}) == 0) {
            throw new Exception("Unable to find the specified account");
        }
    }

    /**
     * The command must be a GetAccountCommand; it is cast and its load result is returned.
     */
    public final Object runCommand(Command command) {
        return ((GetAccountCommand) command).load();
    }
}
