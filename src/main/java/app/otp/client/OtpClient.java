/*
 * Sets up the client on Android. The constructor creates the account state and device-lock manager
 * and installs the logging and crypto providers through static fields. It also attaches an
 * SqliteAccountStore as the state's backend and an AndroidIdKeyProvider to the lock manager. Work
 * runs through runOperation, which turns every failure into an OtpException and rethrows it
 * unchecked, so provisionAccount declares no checked exception. encodeUtf8 converts characters
 * through the globally registered encoder factory.
 */
package app.otp.client;

import android.content.Context;

import app.log.Logger;
import app.log.TaggedLogSink;
import app.crypto.CryptoProviderHolder;
import app.crypto.impl.DefaultCryptoProvider;
import app.charset.EncoderFactory;
import app.charset.TextEncoder;
import auth.store.AndroidIdKeyProvider;
import auth.store.DeviceLockManager;
import auth.store.SqliteAccountStore;

import java.io.UnsupportedEncodingException;

public class OtpClient {
    public AccountManager2 state;
    public DeviceLockManager lockManager;
    public SqliteAccountStore store = null;

    public OtpClient(Context context) {
        log("Constructing...");
        this.state = new AccountManager2();
        this.lockManager = new DeviceLockManager();

        // These are static assignments, so each new OtpClient replaces the sink and crypto
        // provider for the whole process.
        Logger.sink = new TaggedLogSink("ArcotOTP");
        CryptoProviderHolder.provider = new DefaultCryptoProvider();
        this.store = new SqliteAccountStore(context);
        log("Setting store...");
        this.state.backend = this.store;
        AndroidIdKeyProvider keyProvider = new AndroidIdKeyProvider(context);
        log("Setting device lock...");
        this.lockManager.keyProvider = keyProvider;
    }

    /**
     * A missing factory and a factory without a UTF-8 encoder both go through the same
     * UnsupportedEncodingException. Both end up as OtpException code 45, with the original as
     * cause.
     */
    public static byte[] encodeUtf8(char[] chars)
            throws OtpException {
        try {
            EncoderFactory factory = TextEncoder.factory;
            TextEncoder encoder;
            if (factory == null) {
                encoder = null;
            } else {
                encoder = factory.getEncoder("UTF-8");
            }
            if (encoder == null) {
                throw new UnsupportedEncodingException("UTF-8 charset is not supported");
            }
            return encoder.encode(chars);
        } catch (UnsupportedEncodingException e) {
            throw ErrorMessages.createWithCause(45, e);
        }
    }

    public final Account provisionAccount(String userId, String org, char[] activationCode, char[] spec) {
        log("Provisioning Account...");

        // The result of LoginAction is cast to Account, and any failure reaches the caller
        // unchecked through runOperation.
        return (Account) this.runOperation(new LoginAction(this, spec, org, userId, activationCode));
    }

    /**
     * An OtpException is rethrown as is. Any other exception, runtime ones included, is wrapped as
     * code 1 with the original as cause. sneakyThrow throws by itself, so the outer throw is never
     * reached.
     */
    public final Object runOperation(Operation operation) {
        try {
            return operation.execute();
        } catch (OtpException e) {
            throw sneakyThrow(e);
        } catch (Exception e) {
            throw sneakyThrow(ErrorMessages.createWithCause(1, e));
        }
    }

    public static void log(String message) {
        Logger.log("Lib - " + message);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at runtime and the original exception
        // object is thrown unchanged.
        throw (T) thrown;
    }
}
