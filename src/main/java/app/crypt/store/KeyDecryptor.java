/*
 * Decrypts AES-GCM cipher text with the secret key held in the Android keystore under the store's
 * alias and emits the UTF-8 plain text. Single.create delivers any exception thrown in subscribe
 * as an error.
 */
package app.crypt.store;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts the cipher text with the key stored under the store's alias
 */
public final class KeyDecryptor implements SingleOnSubscribe<String> {

    public final CryptStore store;
    public final byte[] cipherText;
    /**
     * Must be the IV produced by the encrypting cipher for this cipher text; GCM cannot decrypt
     * with any other.
     */
    public final byte[] iv;

    public KeyDecryptor(CryptStore store, byte[] cipherText, byte[] iv) {
        this.store = store;
        this.cipherText = cipherText;
        this.iv = iv;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final CryptStore store = this.store;
        final byte[] cipherText = this.cipherText;
        final byte[] iv = this.iv;

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore takes no input stream or password, so load(null) just opens it.
        keyStore.load(null);
        // If no entry exists under the alias, getEntry returns null and getSecretKey throws, so
        // the Single fails.
        KeyStore.SecretKeyEntry secretKeyEntry =
                (KeyStore.SecretKeyEntry) keyStore.getEntry(store.alias, null);
        SecretKey secretKey = secretKeyEntry.getSecretKey();
        Cipher cipher =
                Cipher.getInstance("AES/GCM/NoPadding");
        // The 128-bit tag length must match the one used when encrypting; doFinal checks the tag
        // and throws a BadPaddingException subclass if the key, IV or cipher text do not match.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        String plainText = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
        emitter.onSuccess(plainText);
    }
}
