/*
 * Serializes an Account and writes it into the accounts table under its lookup key. The parsed key
 * map is encoded first, then wrapped as a "card" query parameter with the overrides and account
 * metadata. The resulting string is inserted or updated depending on whether a row with that id
 * already exists.
 */
package auth.store;

import android.content.ContentValues;
import app.otp.client.Account;
import app.otp.client.OtpException;
import app.otp.client.ProtocolResponse;

import java.util.Enumeration;

public final class SaveAccountCommand implements Command {
    public SqliteAccountStore store;
    public Account account;

    public SaveAccountCommand(SqliteAccountStore store, Account account) {
        this.store = store;
        this.account = account;
    }

    public final Object save() {
        String id = this.account.getLookupKey();
        Account current = this.account;
        String result;
        try {
            // setValue skips nulls, so a null user, org or type leaves the map's earlier value in
            // place.
            current.parsedData.setValue("USER", current.user);
            current.parsedData.setValue("ORG_", current.org);
            current.parsedData.setValue("TYPE", current.accountType);
            result = current.parsedData.encode();
        } catch (Exception e) {
            throw new RuntimeException("Error formatting account - " + e.getMessage());
        }
        StringBuffer sb = new StringBuffer();
        sb.append("version=2.0&");
        sb.append(ProtocolResponse.formatQueryParam("card", result));

        // Each override key is written with the value from getAttribute; a failure aborts the save
        // with a RuntimeException before anything is stored.
        Enumeration enumKey = current.overrides.keys();
        while (enumKey.hasMoreElements()) {
            String key = (String) enumKey.nextElement();
            try {
                String value = current.getAttribute(key);
                sb.append(ProtocolResponse.formatQueryParam(key, value));
            } catch (OtpException e) {
                throw new RuntimeException("Error formatting account - " + e.getMessage());
            }
        }
        sb.append(ProtocolResponse.formatQueryParam("Domain", current.suffix));
        sb.append(ProtocolResponse.formatQueryParam("Name", current.domain));
        sb.append(ProtocolResponse.formatQueryParam("Creation", "" + current.lastUsedTime));
        sb.append(ProtocolResponse.formatQueryParam("Expiry", "" + current.expiryTime));
        sb.append(ProtocolResponse.formatQueryParam("Last", "" + current.createdTime));
        sb.append(ProtocolResponse.formatQueryParam("Uses", "" + current.useCount));
        sb.append(ProtocolResponse.formatQueryParam("ProvUrl", current.providerName));
        sb.append(ProtocolResponse.formatQueryParam("LogoUrl", current.logoUrl));
        sb.append(ProtocolResponse.formatQueryParam("PVER", current.serverUrl));
        sb.append(ProtocolResponse.formatQueryParam("RSUP", "" + current.locked));
        // Drops the last character appended by the final formatQueryParam call.
        sb.deleteCharAt(sb.length() - 1);
        result = sb.toString();
        ContentValues contentValues = new ContentValues(SqliteAccountStore.COLUMNS.length);
        contentValues.put(SqliteAccountStore.COLUMNS[0], id);
        contentValues.put(SqliteAccountStore.COLUMNS[1], result);
        SqliteAccountStore accountDb = this.store;
        // Whether the row exists is decided by loading it: null leads to an insert, anything else
        // to an update by id, which keeps one row per id as the UNIQUE column requires.
        Account existing = (Account) accountDb.runCommand(new GetAccountCommand(accountDb, id));
        if (existing == null) {
            this.store.database.insert("accounts", null, contentValues);
        } else {
            this.store.database.update("accounts", contentValues, "id=?", new String[]{id});
        }
        return null;
    }
}
