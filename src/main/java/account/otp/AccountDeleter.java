/*
 * Loads every account from the client's backend and refreshes each one's stored name. It then
 * passes each account's lookup key to the client state's setName, and completes the Completable
 * once all accounts are handled. In both stages an OtpException is rethrown unchanged and any
 * other exception is wrapped by ErrorMessages.createWithCause. Completable.create delivers
 * anything thrown from subscribe to the subscriber as an error.
 */
package account.otp;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import app.otp.client.Account;
import app.otp.client.AccountManager2;
import app.otp.client.ErrorMessages;
import app.otp.client.OtpClient;
import app.otp.client.OtpException;

public final class AccountDeleter implements CompletableOnSubscribe {
    public final OtpManager manager;

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) throws Exception {
        OtpManager otpManager = this.manager;
        OtpClient otpClient = otpManager.sdk;
        OtpClient.log("Getting all accounts...");
        Account[] accounts;
        try {
            AccountManager2 accountManager = otpClient.state;
            try {
                accounts = accountManager.backend.getAccounts();
            } catch (Exception e) {
                throw ErrorMessages.createWithCause(12, e);
            }
            for (int i = 0; i < accounts.length; i++) {
                AccountManager2.refreshStoredName(accounts[i]);
            }
        } catch (OtpException e) {
            // Rethrowing here lets an OtpException keep its own code instead of being rewrapped
            // with code 1 below.
            throw e;
        } catch (Exception e) {
            throw ErrorMessages.createWithCause(1, e);
        }
        // An empty array skips the loop and completes at once. The first failing account stops the
        // loop: earlier accounts stay processed and onComplete is never reached.
        for (Account account : accounts) {
            OtpClient client = otpManager.sdk;
            String lookupKey = account.getLookupKey();
            OtpClient.log("Deleting account..." + lookupKey);
            try {
                if (lookupKey == null) {
                    // A null lookup key fails with code 34 before setName is called.
                    throw ErrorMessages.create(34);
                }
                client.state.setName(lookupKey);
            } catch (OtpException e) {
                throw e;
            } catch (Exception e) {
                throw ErrorMessages.createWithCause(1, e);
            }
        }
        completableEmitter.onComplete();
    }

    public AccountDeleter(OtpManager otpManager) {
        this.manager = otpManager;
    }
}
