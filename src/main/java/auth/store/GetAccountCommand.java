/*
 * Loads one account by id: it queries the accounts table, parses the data column of the first
 * matching row into an Account, and returns null when no row matches.
 */
package auth.store;

import android.database.Cursor;
import app.otp.client.Account;
import app.otp.client.ProtocolResponse;

public final class GetAccountCommand implements Command {
    public SqliteAccountStore store;
    public String accountId;

    public GetAccountCommand(SqliteAccountStore store, String id) {
        this.store = store;
        this.accountId = id;
    }

    public final Object load() {
        Account res = null;
        Cursor cursor = null;
        try {
            cursor = this.store.database.query("accounts", SqliteAccountStore.COLUMNS, "id=?", new String[]{this.accountId}, null, null, null);
            if (cursor.moveToFirst()) {
                res = ProtocolResponse.parseAccountQuery(cursor.getString(cursor.getColumnIndexOrThrow(SqliteAccountStore.COLUMNS[1])));
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        cursor.close();
        return res;
    }
}
