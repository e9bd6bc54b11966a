/*
 * Entry point for OTP generation, holding the OtpClient and the database. generateOtp chains the
 * clock, the stored "AliasPin" value and the OTP request into one Single.
 */
package account.otp;

import android.content.Context;

import app.crypt.store.CryptStore;

import io.reactivex.Single;

import it.rensarex.nexi.database.CryptDatabase;

import java.util.Hashtable;

import app.otp.client.Account;
import app.otp.client.OtpClient;
import com.instacart.library.truetime.TrueTime;

public class OtpManager {
    public final CryptDatabase database;
    public final OtpClient sdk;

    public final Single<String> generateOtp(Account account, Hashtable<String, String> hashtable) {
        // The order matters. TimestampMapper first writes the TrueTime reading into the caller's
        // table as "time" and completes; only then does andThen subscribe to the store chain, so
        // OtpGenerator sees the timestamp. Any error along the way, including from the clock, is
        // mapped by GenerateOtpErrorMapper.
        return Single.fromCallable(TrueTime::now).flatMapCompletable(new TimestampMapper(hashtable)).andThen(CryptStore.create("AliasPin", 4, this.database).flatMap(CryptStore::decryptStoredValue).flatMap(new OtpMapper(this, account, hashtable))).onErrorResumeNext(GenerateOtpErrorMapper.INSTANCE);
    }

    public OtpManager(Context context, CryptDatabase cryptDatabase) {
        this.sdk = new OtpClient((Context) context);
        this.database = cryptDatabase;
    }

    public static Single<OtpManager> create(Context context, CryptDatabase cryptDatabase) {
        return Single.create(new AccountSource(context, cryptDatabase));
    }
}
