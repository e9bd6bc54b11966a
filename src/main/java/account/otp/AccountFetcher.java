/*
 * Emits the first account held by the client's backend as a Single, after refreshing the stored
 * name of every account. A backend failure is wrapped with code 12. Otherwise an OtpException
 * passes through unchanged and any other exception is wrapped with code 1.
 */
package account.otp;

import app.crypt.CryptException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import crypto.channel.SecureChannelUtils;
import app.otp.client.Account;
import app.otp.client.AccountManager2;
import app.otp.client.ErrorMessages;
import app.otp.client.OtpClient;
import app.otp.client.OtpException;

public final class AccountFetcher implements SingleOnSubscribe {
    public final OtpManager manager;

    @Override
    public final void subscribe(SingleEmitter observableEmitter) throws Exception {
        OtpClient otpClient = this.manager.sdk;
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
            throw e;
        } catch (Exception e) {
            throw ErrorMessages.createWithCause(1, e);
        }
        // With no accounts or a null first entry, the Single fails with AccountNotFoundException.
        // Entries after the first are never emitted.
        if (accounts.length == 0 || accounts[0] == null) {
            CryptException.AccountNotFoundException accountNotFoundException = new CryptException.AccountNotFoundException();
            // tryOnError returns false once the subscriber has disposed, so the error goes to
            // SecureChannelUtils.onError instead of being dropped.
            if (observableEmitter.tryOnError(accountNotFoundException)) {
                return;
            }
            SecureChannelUtils.onError(accountNotFoundException);
            return;
        }
        observableEmitter.onSuccess(accounts[0]);
    }

    public AccountFetcher(OtpManager otpManager) {
        this.manager = otpManager;
    }
}
