/*
 * Keeps accounts in an AccountStore under lowercased lookup keys. updateAccount deletes the entry
 * under a stale sessionId before it saves under the current key. Store failures are rethrown as
 * OtpException.
 */
package app.otp.client;

import auth.store.AccountStore;
import auth.store.UnsupportedAccountStore;

public final class AccountManager2 {
   public AccountStore backend = new UnsupportedAccountStore();

   /**
    * Despite its name, this removes the stored account. The key is lowercased first, and null is
    * passed through unchanged.
    */
   public final void setName(String accountKey) throws OtpException {
      if (accountKey != null) {
         accountKey = accountKey.toLowerCase();
      }

      try {
         this.backend.removeAccount(accountKey);
      } catch (Exception e) {
         throw ErrorMessages.createWithCause(13, e);
      }
   }

   public static void refreshStoredName(Account a) {
      if (a != null) {
         a.sessionId = a.getLookupKey();
      }
   }

   public final void updateAccount(Account a) throws OtpException {
      if (a.sessionId != null && !a.sessionId.equals(a.getLookupKey())) {
         this.setName(a.sessionId);
      }

      refreshStoredName(a);

      try {
         this.backend.saveAccount(a);
      } catch (Exception e) {
         throw ErrorMessages.createWithCause(12, e);
      }
   }
}
