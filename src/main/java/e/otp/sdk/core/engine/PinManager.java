package e.otp.sdk.core.engine;

import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import e.otp.sdk.core.model.Token;
import e.otp.sdk.core.model.TokenException;
import e.otp.sdk.core.result.PinCheckResult;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The token PIN: its length checks, its key (HMAC-SHA256 of the serial and label under the PIN),
 * the stored PIN hash (the first 16 bytes of SHA-256 of that key) and the change of PIN.
 */
public class PinManager {
    public static class KeyResult {
        public final int code;
        public final byte[] key;

        public KeyResult(int code, byte[] key) {
            this.code = code;
            this.key = key;
        }
    }

    /** Writes the PIN key into out; without a PIN, out already is the key. The key is kept as the work key. */
    public static void deriveKeyStream(Token token, byte[] p1, int p1Len, byte[] pin, int pinLen, byte[] out, String label) {
        if (pin != null) {
            String input = token.spec.serial + (label != null ? label : "");
            CryptoResult result = CipherHelper.mac((byte) 3, input.getBytes(StandardCharsets.UTF_8), Arrays.copyOf(pin, pinLen));
            System.arraycopy(result.data, 0, out, 0, 16);
            CipherHelper.wipe(result.data);
        }
        token.state.workKey = Arrays.copyOf(out, 16);
    }

    /** The PIN of a legacy token that needs none: the seven digits of its serial. */
    public static String legacyDefaultPin(Token token) {
        return token.spec.serial.substring(3);
    }

    /** The PIN of a token that needs none: its serial. */
    public static String defaultPin(Token token) {
        return token.spec.serial;
    }

    /** 0, or -4025 for no PIN and -4026 for a length outside the token's range. */
    public static int checkPin(byte[] pin, int len, Token token) {
        if (pin == null || len <= 0) {
            return -4025;
        }
        if (len < token.spec.minPinLength || (token.spec.maxPinLength > 0 && len > token.spec.maxPinLength)) {
            return -4026;
        }
        return 0;
    }

    /** A token whose PIN is not set yet takes the hash of this one's key under the label, as verifyPin derives it. */
    public static void preparePin(byte[] pin, Token token, String label) {
        if (!token.state.pinSet || token.state.pinHash == null || CipherHelper.isAllZero(token.state.pinHash)) {
            byte[] key = new byte[16];
            deriveKeyStream(token, null, 0, pin, pin.length, key, label);
            token.state.pinHash = hash(key);
            token.state.pinSet = true;
        }
    }

    /** Refuses a PIN whose length does not match its given length (-4027). */
    public static void checkInput(byte[] pin, int len) throws TokenException {
        if (pin != null && pin.length != len) {
            throw new TokenException(-4027);
        }
    }

    /** The key of the current PIN when it matches the stored hash (a PIN not set yet has none to match), else -4030. */
    public static PinCheckResult verifyPin(byte[] pin, int len, Token token, String hmac) {
        int code = checkPin(pin, len, token);
        if (code != 0) {
            return new PinCheckResult(code, null, null);
        }
        byte[] key = new byte[16];
        byte[] previousWorkKey = token.state.workKey;
        deriveKeyStream(token, null, 0, pin, len, key, hmac);
        if (token.state.pinSet && !CipherHelper.isAllZero(token.state.pinHash) && !Arrays.equals(hash(key), token.state.pinHash)) {
            CipherHelper.wipe(key);
            CipherHelper.wipe(token.state.workKey);
            token.state.workKey = previousWorkKey;
            return new PinCheckResult(-4030, null, token.spec.maxPinTries);
        }
        return new PinCheckResult(0, key, null);
    }

    /** The key of the new PIN. */
    public static byte[] encodePin(byte[] newPin, Token token, String hmac) {
        byte[] key = new byte[16];
        deriveKeyStream(token, null, 0, newPin, newPin.length, key, hmac);
        return key;
    }

    /**
     * Moves the token from the old PIN key to the new one: the stored hash becomes the new key's, and the secrets that
     * OtpEngine opens with the PIN key (AES-CBC from a zero IV) are sealed again under the new key.
     */
    public static void changePin(Token token, byte[] oldKey, byte[] newKey, boolean wipeOld) {
        for (byte[] secret : new byte[][]{token.state.secretKey, token.state.reserveSecret}) {
            byte[] plain = CipherHelper.decrypt((byte) 3, (byte) 2, oldKey, null, secret).data;
            System.arraycopy(CipherHelper.runCipher((byte) 3, (byte) 2, newKey, null, plain).data, 0, secret, 0, 16);
            CipherHelper.wipe(plain);
        }
        token.state.pinHash = hash(newKey);
        token.state.workKey = Arrays.copyOf(newKey, 16);
        if (wipeOld) {
            CipherHelper.wipe(oldKey);
        }
    }

    private static byte[] hash(byte[] key) {
        return Arrays.copyOf(CipherHelper.digest((byte) 3, key).data, 16);
    }
}
