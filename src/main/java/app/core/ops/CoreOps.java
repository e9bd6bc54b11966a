package app.core.ops;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.crypto.cipher.CipherHelper;
import auth.binding.BindingConfig;
import auth.binding.BindingException;

/** Store-file naming for SecureStorage: a hash of the file name and what the binding says it depends on. */
public class CoreOps {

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
