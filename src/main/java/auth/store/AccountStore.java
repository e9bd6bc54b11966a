/*
 * Storage contract for accounts keyed by id: get one, list all, save, and remove.
 */
package auth.store;

import app.otp.client.Account;

public interface AccountStore {

    Account getAccount(String id);

    Account[] getAccounts();

    void removeAccount(String id) throws Exception;

    void saveAccount(Account account);
}
