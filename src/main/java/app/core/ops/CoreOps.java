package app.core.ops;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.crypto.cipher.CipherHelper;
import auth.binding.BindingConfig;
import auth.binding.BindingException;

/** Store-file naming for SecureStorage: a hash of the file name and what the binding says it depends on. */
public class CoreOps {

    /**
     * Changes the PIN of one instance through the engine (a_2.encodeRecordPair): the engine's code
     * (0 = changed) and the instance's data value as the engine leaves it.
     */
    public static app.error.BinaryException changePin(byte[] secretValue, byte[] dataValue, String oldPin, String newPin, String fingerprint) {
        e.otp.sdk.core.result.PinChangeResult result = e.e.a.c.a_2.encodeRecordPair(secretValue, dataValue, oldPin, newPin, fingerprint);
        return new app.error.BinaryException(result.code, result.state);
    }

    public static String deriveBaseName(String fileName, Context context) throws BindingException {
        return deriveBaseNameFromConfig(new BindingConfig(fileName, context));
    }

    public static String deriveBaseNameFromConfig(BindingConfig config) throws BindingException {
        String source = config.fileName + '|' + config.packageName
                + '|' + (config.bound ? config.deviceId : "") + '|' + (config.ready ? config.dataDir : "");
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return CipherHelper.toHex(digest.digest(source.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        } catch (Exception e) {
            throw new BindingException(e.toString());
        }
    }
}
