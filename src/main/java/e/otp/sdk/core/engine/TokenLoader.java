package e.otp.sdk.core.engine;

import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import e.e.a.c.a_2;
import e.otp.sdk.core.model.KeyLabels;
import e.otp.sdk.core.model.Token;
import e.otp.sdk.core.model.TokenException;
import e.otp.sdk.core.model.TokenMessage;

/**
 * Opens a stored token (header and state) and checks a message sent to it: the MAC under the key
 * of the given password, and the payload decrypted in place when it is encrypted. Also holds the
 * provisioning key that seeds are sealed under.
 */
public class TokenLoader {
    /* The first commit holds no provisioning key parts; these are the stand-in ones the test server uses too. */
    public static byte[] keyPart1 = new byte[4];
    public static byte[] keyPart2 = new byte[4];
    public static byte[] keyPart3 = new byte[4];
    public static byte[] keyPart4 = new byte[4];

    public static Token load(byte[] header, byte[] state, TokenMessage message, String pin, boolean bindSerial) throws TokenException {
        Token token = a_2.parseFrameWithKey(header, state);
        if (message == null || message.cipherMode == 0) {
            return token;
        }
        if (!token.spec.serial.equals(message.serial)) {
            throw new TokenException(-4076);
        }
        byte[] password = CryptoOps.pinKey(token, pin, bindSerial);
        byte[] macKey = CryptoOps.deriveKey(password, KeyLabels.MAC_LABEL);
        boolean macOk = CryptoOps.computeMac(message, macKey).equalsIgnoreCase(message.mac);
        CipherHelper.wipe(macKey);
        if (!macOk) {
            CipherHelper.wipe(password);
            throw new TokenException(-4077);
        }
        if (message.encrypted) {
            byte[] encKey = CryptoOps.deriveKey(password, KeyLabels.ENCRYPTION_LABEL);
            message.payload = CryptoOps.encryptPayload(false, message, encKey);
            message.encrypted = false;
            CipherHelper.wipe(encKey);
        }
        CipherHelper.wipe(password);
        return token;
    }

    /** A wrapped seed opened under the provisioning key. */
    public static byte[] unwrapSeed(byte[] seed) throws TokenException {
        byte[] baseKey = new byte[16];
        System.arraycopy(keyPart1, 0, baseKey, 0, 4);
        System.arraycopy(keyPart2, 0, baseKey, 4, 4);
        System.arraycopy(keyPart3, 0, baseKey, 8, 4);
        System.arraycopy(keyPart4, 0, baseKey, 12, 4);
        CryptoResult result = CipherHelper.unwrap(baseKey, seed);
        CipherHelper.wipe(baseKey);
        if (result.status != 0) {
            throw new TokenException(result.status);
        }
        return result.data;
    }
}
