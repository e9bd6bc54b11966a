/*
 * Encrypts the plain text with a newly generated keystore AES key and emits a CryptEntity holding
 * the Base64 cipher text and IV under the store's entity id. EntitySaver then writes that entity,
 * and KeyDecryptor later reverses the steps using the same alias. Single.create delivers any
 * exception thrown here to the subscriber as an error.
 */
package app.crypt.store;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import it.rensarex.nexi.database.CryptEntity;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/// Callback that encrypts PlainText and converts it to
/// CryptEntity to be saved to disk
public final class KeyEncryptor implements SingleOnSubscribe<CryptEntity> {
    public final CryptStore store;
    public final String plainText;

    public KeyEncryptor(CryptStore store, String plainText) {
        this.store = store;
        this.plainText = plainText;
    }

    @Override
    public void subscribe(final SingleEmitter<CryptEntity> emitter) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Local copies of the fields
        final CryptStore store = this.store;
        final String plainText = this.plainText;

        // A new key is generated under store.alias on every subscription; the key stays inside the
        // keystore, and only the alias links it to the stored row.
        KeyGenerator keyGenerator =
                KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // GCM needs no padding, and because randomized encryption is required the caller may not
        // supply an IV, so init below is called without one.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(
                        store.alias,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(true)
                        .build());
        SecretKey key = keyGenerator.generateKey();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The keystore chose the IV during init; it is read back because decryption needs the same
        // value.
        byte[] iv = cipher.getIV();
        byte[] cipherText =
                cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

        // NO_WRAP keeps each string on one line and matches the decode flag in EntityDecryptor.
        String nativeIv = Base64.encodeToString(iv, Base64.NO_WRAP);
        String cipherTextString = Base64.encodeToString(cipherText, Base64.NO_WRAP);

        CryptEntity newEntity = new CryptEntity(store.entityId, cipherTextString, nativeIv);
        emitter.onSuccess(newEntity);
    }
}
