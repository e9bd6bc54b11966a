package e.otp.sdk.core.engine;

import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import e.e.a.c.a_2;
import e.otp.sdk.core.model.Token;
import e.otp.sdk.core.model.TokenException;
import e.otp.sdk.core.model.TokenMessage;
import e.otp.sdk.core.util.codec.CodecException;
import e.otp.sdk.core.util.codec.model.MessagePacket;

import java.nio.charset.StandardCharsets;

/**
 * The token engine's key and message operations: AES under 16-byte keys (mode 1 without chaining,
 * mode 2 CBC from a zero IV), HMAC-SHA256 key derivation, the payload envelope (AES-CTR from the
 * nonce) and its MAC, and the hex encoding of a message (a_2's codec).
 */
public class CryptoOps {
    /** The password key of the payload envelope, from the given text and, when asked, the token serial. */
    public static byte[] pinKey(Token token, String content, boolean bindSerial) throws TokenException {
        byte[] label = bindSerial ? token.spec.serial.getBytes(StandardCharsets.UTF_8) : new byte[0];
        return deriveKey(content.getBytes(StandardCharsets.UTF_8), label);
    }

    /** The first 16 bytes of HMAC-SHA256(key, label). */
    public static byte[] deriveKey(byte[] key, byte[] label) throws TokenException {
        CryptoResult result = CipherHelper.mac((byte) 3, label, key);
        if (result.status != 0) {
            throw new TokenException(result.status);
        }
        byte[] out = new byte[16];
        System.arraycopy(result.data, 0, out, 0, 16);
        CipherHelper.wipe(result.data);
        return out;
    }

    /** The activation code's key, bound to the token serial. */
    public static byte[] activationKey(Token token, String activationCode) throws TokenException {
        return deriveKey(activationCode.getBytes(StandardCharsets.UTF_8), token.spec.serial.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] cipher(boolean encrypt, byte[] key, byte[] data, byte mode) throws TokenException {
        byte[] iv = mode == 1 ? null : new byte[16];
        CryptoResult result = encrypt ? CipherHelper.runCipher((byte) 3, mode, key, iv, data)
                : CipherHelper.decrypt((byte) 3, mode, key, iv, data);
        if (result.status != 0) {
            throw new TokenException(result.status);
        }
        return result.data;
    }

    /** Encrypts (or decrypts) the message payload under key with AES-CTR from the 8-byte nonce; returns hex. */
    public static String encryptPayload(boolean encrypt, TokenMessage message, byte[] key) throws TokenException {
        byte[] iv = new byte[16];
        System.arraycopy(CipherHelper.parseHex(message.nonce), 0, iv, 0, 8);
        byte[] data = CipherHelper.parseHex(message.payload);
        CryptoResult result = encrypt ? CipherHelper.runCipher((byte) 3, (byte) 4, key, iv, data)
                : CipherHelper.decrypt((byte) 3, (byte) 4, key, iv, data);
        if (result.status != 0) {
            throw new TokenException(result.status);
        }
        return CipherHelper.toHex(result.data);
    }

    /** The message as hex: header, payload, and the MAC when the cipher mode carries one. */
    public static String encode(TokenMessage message) throws TokenException {
        MessagePacket packet = new MessagePacket();
        packet.version = message.version;
        packet.type = message.type;
        packet.cipherMode = message.cipherMode;
        packet.encrypted = message.encrypted;
        packet.serial = message.serial;
        packet.nonce = message.nonce;
        packet.payload = message.payload;
        packet.mac = message.mac;
        StringBuffer buffer = new StringBuffer();
        try {
            a_2.appendEncoded(packet, buffer);
            a_2.appendTail(packet, buffer);
            a_2.appendOptionalSuffix(packet, buffer);
        } catch (CodecException ex) {
            throw new TokenException(ex.code);
        }
        return buffer.toString();
    }

    /** The first 8 bytes of HMAC-SHA256 over the encoded message without its MAC, as hex. */
    public static String computeMac(TokenMessage message, byte[] key) throws TokenException {
        String encoded = message.mac != null && message.encoded.endsWith(message.mac)
                ? message.encoded.substring(0, message.encoded.length() - message.mac.length()) : message.encoded;
        CryptoResult result = CipherHelper.mac((byte) 3, CipherHelper.parseHex(encoded), key);
        if (result.status != 0) {
            throw new TokenException(result.status);
        }
        byte[] mac = new byte[8];
        System.arraycopy(result.data, 0, mac, 0, 8);
        return CipherHelper.toHex(mac);
    }

    /** An activation needs the token data, or the extra data that stands for it (-4071). */
    public static void checkPair(byte[] tokenData, byte[] extraData) throws TokenException {
        if ((tokenData == null || tokenData.length == 0) && (extraData == null || extraData.length == 0)) {
            throw new TokenException(-4071);
        }
    }
}
