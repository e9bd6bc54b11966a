package app.crypto2;

import app.crypto.cipher.CipherHelper;

/** The block helper OtpEngine's key diversification calls. */
public final class CipherUtil {

    /** AES under key (no chaining) of data zero-padded to whole 16-byte blocks. */
    public static byte[] encryptPadded(byte[] key, byte[] data) {
        byte[] padded = new byte[(data.length + 15) / 16 * 16];
        System.arraycopy(data, 0, padded, 0, data.length);
        byte[] out = CipherHelper.runCipher((byte) 3, (byte) 1, key, null, padded).data;
        CipherHelper.wipe(padded);
        return out;
    }
}
