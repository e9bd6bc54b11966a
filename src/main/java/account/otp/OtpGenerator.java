/*
 * Single source that asks the OTP client for one code. It builds an OtpRequest from the account's
 * lookup key and the decrypted alias value, attaches the parameter table, runs the request and
 * emits the result. OtpMapper creates it only after TimestampMapper has put "time" into that
 * table.
 */
package account.otp;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Hashtable;

import app.otp.client.Account;
import app.otp.client.OtpClient;
import app.otp.client.OtpRequest;

public final class OtpGenerator implements SingleOnSubscribe {
    public final OtpManager manager;
    public final Account account;
    public final String alias;
    public final Hashtable params;

    @Override
    public final void subscribe(SingleEmitter observableEmitter) {
        OtpManager otpManager = this.manager;
        Account account = this.account;
        String alias = this.alias;
        Hashtable hashtable = this.params;
        OtpClient otpClient = otpManager.sdk;
        String lookupKey = account.getLookupKey();
        OtpClient.log("Generating OTP for..." + lookupKey);
        OtpRequest otpRequest = new OtpRequest(otpClient, lookupKey, alias);
        otpRequest.attributes = hashtable;
        // The result of runOperation is cast to String. A non-String result throws
        // ClassCastException, which Single.create delivers as the error.
        observableEmitter.onSuccess((String) otpClient.runOperation(otpRequest));
    }

    public OtpGenerator(OtpManager otpManager, Account account, String alias, Hashtable hashtable) {
        this.manager = otpManager;
        this.account = account;
        this.alias = alias;
        this.params = hashtable;
    }
}
