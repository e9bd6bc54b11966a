package app.account.store;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.account.model.AccountRecord;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.crypto.cipher.CipherHelper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Encrypts and decrypts the values one token instance sends or gets back (its alias, user code,
 * signature parameters) under a key derived from that instance's secret value. The server only
 * stores them. Text goes out as hex of AES/CBC/PKCS5 ciphertext.
 */
public class SecureRequest {
    private final Context context;
    private final int instanceIndex;

    public SecureRequest(Context context, int instanceIndex) {
        this.context = context;
        this.instanceIndex = instanceIndex;
    }

    /** The instance whose token id (or user id) is the given alias; -1 if none. */
    public SecureRequest(Context context, String alias) {
        this.context = context;
        int index = -1;
        for (AccountRecord record : OtpRepository.getInstance(context).listInstances()) {
            if (record.alias != null && record.alias.equals(alias)) {
                index = record.index;
                break;
            }
        }
        this.instanceIndex = index;
    }

    private byte[] run(int mode, byte[] input) throws AccountException {
        byte[] secret = instanceIndex < 0 ? null : OtpRepository.getInstance(context).getSecretValue(instanceIndex);
        if (secret == null || secret.length == 0) {
            throw new AccountException(ErrorCode.TOKEN_NOT_FOUND);
        }
        return run(secret, mode, input);
    }

    /** The cipher under the key from an instance's secret value (its token data), as the server that issued the token makes it too. */
    public static byte[] run(byte[] secret, int mode, byte[] input) throws AccountException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret);
            byte[] iv = new byte[16];
            System.arraycopy(digest, 16, iv, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new AccountException(ErrorCode.GENERIC_ERRROR);
        }
    }

    public String encryptPayload(String text) throws AccountException {
        return CipherHelper.toHex(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A value the server keeps encrypted for this instance (user code, alias), back in plain text. */
    public String sendRequest(String hex) throws AccountException {
        return new String(run(Cipher.DECRYPT_MODE, CipherHelper.parseHex(hex)), StandardCharsets.UTF_8);
    }

    /** sendRequest off the main thread: the push's signature parameters and the user code, back in plain text. */
    public Single<String> sendRequestAsync(String hex) {
        return Single.fromCallable(() -> sendRequest(hex)).subscribeOn(Schedulers.io());
    }

    /** A value this instance encrypted, back in plain text. */
    public Single<String> decrypt(String hex) {
        return sendRequestAsync(hex);
    }
}
