/*
 * Keeps a named set of string and byte-array entries in memory and persists them as one encrypted
 * file in the app's private storage. While in memory, each value is sealed under a random
 * per-instance master key. On save, every value is opened, the entries are serialized, and the
 * payload is encrypted under a data key derived from the password, the round count and an
 * unwrapped wrapper; on API 23+, when this store's KeyStore alias exists, that key is also run
 * through a KeyStore HMAC. Loading reads the file, chooses the key derivation and MAC scheme from
 * its leading tag, checks the MAC, decrypts, and rebuilds both maps. Edits made through the put
 * and remove methods stay in memory until initializeStorage writes the file again, and failures
 * surface as StatusException codes.
 */
package auth.status.error;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import app.util.text.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * One instance per store name. primaryEntries and secondaryEntries together hold every key, and
 * both put methods remove the key from the other map, so a key lives in only one of them.
 */
public class EncryptedStore
{
    /**
     * Holds one value in memory as the CipherHelper output under masterKey plus the random 16-byte
     * IV it was made with; openEntry needs both to get the plain bytes back.
     */
    public class SealedValue
    {
        public byte[] iv;
        public byte[] data;

        public SealedValue(byte[] iv, byte[] data)
        {
            this.iv = iv;
            this.data = data;
        }
    }

    /**
     * Static, so all instances share the value left by the most recently constructed store;
     * deriveKeyInto and hasKeyAlias use it as the legacy KeyStore alias.
     */
    public static String _packageName;
    /**
     * 32 bytes: the length of masterKey, of every derived data key, and of the HMAC output copied
     * out in deriveKeyInto.
     */
    public static final byte DEFAULT_KEY_LENGTH = 0x20;
    /**
     * A 16-byte IV appears as 32 hex characters in the file, which is why parseStoredBlob reads
     * the IV from characters 4 to 36.
     */
    public static final byte DEFAULT_IV_LENGTH = 0x10;
    public static final byte DEFAULT_HASH_ALGORITHM = (byte) 0x03;
    public static final byte DEFAULT_CIPHER_ALGORITHM = (byte) 0x03;
    public static final byte DEFAULT_DATA_CIPHER_ALGORITHM = (byte) 0x04;
    /**
     * In the serialized payload, entries are joined by entrySeparator and each entry's three
     * fields by fieldSeparator. validateValue rejects primary values containing either, because
     * those values are written raw.
     */
    public static final String entrySeparator = CipherHelper.decryptString("AF7E");
    public static final String fieldSeparator = CipherHelper.decryptString("AF71");

    /**
     * deriveKeyFromParts lays these four 16-byte parts end to end into a 64-byte wrapper for files
     * tagged TAG_V3 or TAG_V2.
     */
    public static final byte[] keyPartA = new byte[16];
    public static final byte[] keyPartB = new byte[16];
    public static final byte[] keyPartC = new byte[16];
    public static final byte[] keyPartD = new byte[16];

    /**
     * Concatenated in order A to D into the 64-byte MAC key used only when checking TAG_V2 files.
     */
    public static final byte[] macKeyPartA = new byte[16];
    public static final byte[] macKeyPartB = new byte[16];
    public static final byte[] macKeyPartC = new byte[16];
    public static final byte[] macKeyPartD = new byte[16];

    /**
     * wrappingKey unwraps the fixed wrapper that feeds key derivation; sealingKey unwraps the
     * fixed material used for MAC keys.
     */
    public static final byte[] wrappingKey = new byte[16];
    public static final byte[] sealingKey = new byte[16];

    /**
     * loadEntries compares these with the first four characters of the file to decide how the data
     * key and MAC are formed.
     */
    public static final String TAG_V3 = CipherHelper.decryptString("5DE67824");
    public static final String TAG_V2 = CipherHelper.decryptString("5DE67827");
    public static final String TAG_V4 = CipherHelper.decryptString("5DE67826");
    public static final String TAG_V5 = CipherHelper.decryptString("5DE67821");
    public static final String TAG_V1 = CipherHelper.decryptString("5DE67820");

    /**
     * Every save writes this tag, so a file saved by this code is read back through the branch
     * that uses computeMacString.
     */
    public static final String activeTag = TAG_V1;
    public static final String fileNamePrefix = CipherHelper.decryptString("3B921B4A");
    /**
     * KeyGenParameterSpec and KeyInfo need API 23, so hardware-backed keys are attempted only when
     * this is true.
     */
    public static boolean marshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public final String storeName;

    /**
     * Fresh random bytes on each construction; it seals values only for this instance's lifetime
     * and is never written to the file.
     */
    public byte [] masterKey;
    /**
     * primaryEntries hold string values, written raw to the file with type marker "0";
     * secondaryEntries hold byte values, written as hex with marker "1".
     */
    public Map<String, SealedValue> primaryEntries;
    public Map<String, SealedValue> secondaryEntries;
    public static final String keyStoreProvider = CipherHelper.decryptString("2CB82C676B142867975AF6A413E372");
    public static final String macAlgorithm = CipherHelper.decryptString("25BB297657350D1EC715");

    /**
     * Validation runs before any state is set. A StatusException passes through unchanged, and any
     * other failure becomes -4300 with its cause attached.
     */
    public EncryptedStore (String storeName, String password, int numberOfRounds, Context context)
    {
        try
        {
            if (context == null)
            {
                throw new StatusException(-4306);
            }

            validateStoreName(storeName);

            if (numberOfRounds <= 0)
            {
                throw new StatusException(-4307);
            }

            // Set before loadEntries runs, because legacy-alias lookups in deriveKeyInto read this
            // static field.
            EncryptedStore._packageName = context.getPackageName();
            this.storeName = storeName;
            // masterKey must exist before loadEntries, because parseEntries reseals every parsed
            // value with it.
            masterKey = randomBytes(DEFAULT_KEY_LENGTH);

            if (storeFileExists(storeName, context))
            {
                // verified is loadEntries' rekey flag: true when the KeyStore alias exists but its
                // KeyInfo could not be read. In that case the alias is deleted and the file is
                // rewritten at once, and initializeStorage creates a fresh key if the hardware
                // probe passes.
                boolean verified = loadEntries(password, numberOfRounds, storeName, context);

                if (verified)
                {
                    deleteKeyAlias();
                    initializeStorage(password, numberOfRounds, context);
                }
            }
            else
            {
                // No file yet, so the store starts empty; nothing is written to disk until
                // initializeStorage is called.
                primaryEntries = new HashMap<>();
                secondaryEntries = new HashMap<>();
            }
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

    /**
     * Writes the current entries to the store file. The data key comes from password and
     * numberOfRounds with the unwrapped wrapper, then passes through the KeyStore HMAC when the
     * per-store alias exists on API 23+. Reading the file back later needs the same password and
     * rounds.
     */
    public void initializeStorage (String password, int numberOfRounds, Context context)
    {
        if (context == null)
        {
            throw new StatusException(-4306);
        }

        if (numberOfRounds <= 0)
        {
            throw new StatusException(-4307);
        }

        byte[] wrapper = null;
        byte[] dataEncryptionKey = null;

        try
        {
            boolean isHardwareAvailable = isHardwareKeyStoreAvailable();

            // A hardware key is created only when the secure-hardware probe succeeds and no key
            // exists yet under this store's alias.
            if (isHardwareAvailable && !hasKeyAlias(false))
            {
                createHardwareKey();
            }

            wrapper = unwrapWithKey(wrappingKey, "D60847D9882AF9C526DD62895C7CB230845B73C0B25821EE472ADEC263F78DFDCA2A0F43CFAE941FC56F986ED000FD619A3F3D485FC1B9354F83FA600051D985");

            dataEncryptionKey = new byte[DEFAULT_KEY_LENGTH];

            try
            {
                // A true result means the alias exists but its KeyInfo can't be read. The key is
                // then replaced and the data key derived again into the same array, overwriting
                // the first result.
                boolean rekeyNeeded = deriveUnprotectedKey(password, numberOfRounds, wrapper, marshmallowOrLater && hasKeyAlias(false), dataEncryptionKey);

                if (rekeyNeeded)
                {
                    deleteKeyAlias();
                    createHardwareKey();
                    deriveUnprotectedKey(password, numberOfRounds, wrapper, marshmallowOrLater && hasKeyAlias(false), dataEncryptionKey);
                }
            }
            catch (Exception fallback)
            {
                // Any failure in the hardware path drops the alias and falls back to a
                // password-only key, so the file is still written, just without the KeyStore step.
                deleteKeyAlias();
                deriveUnprotectedKey(password, numberOfRounds, wrapper, false, dataEncryptionKey);
            }

            saveEntries(dataEncryptionKey, context);
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
        finally
        {
            // Both secret buffers are wiped whether the save succeeded or threw.
            CipherHelper.wipe(dataEncryptionKey);
            CipherHelper.wipe(wrapper);
        }
    }

    /**
     * Builds the file as tag, hex IV, hex ciphertext and a hex MAC, concatenated as text. For
     * example, primary entry name to bob serializes as the bytes of name, fieldSeparator, bob,
     * fieldSeparator, 0, with entrySeparator placed between consecutive entries.
     */
    public final void saveEntries (byte[] dataEncryptionKey, Context context) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] finalData;

        try
        {
            boolean firstEntry = true;

            for (Map.Entry<String,SealedValue> entry : primaryEntries.entrySet())
            {
                String key = entry.getKey();
                // Each value is opened from its in-memory seal only long enough to be written out.
                byte[] value = openEntry(entry.getValue());

                if (!firstEntry)
                {
                    bytes.write(entrySeparator.getBytes());
                }

                firstEntry = false;

                bytes.write(key.getBytes());
                bytes.write(fieldSeparator.getBytes());
                bytes.write(value);
                bytes.write(fieldSeparator.getBytes());
                bytes.write("0".getBytes());
            }

            for (Map.Entry<String,SealedValue> entry : secondaryEntries.entrySet())
            {
                String key = entry.getKey();
                byte[] value = openEntry(entry.getValue());

                if (!firstEntry)
                {
                    bytes.write(entrySeparator.getBytes());
                }

                firstEntry = false;

                bytes.write(key.getBytes());
                bytes.write(fieldSeparator.getBytes());
                // Secondary bytes go out as hex text, so they may hold any byte; parseEntries runs
                // parseHex on them again when reading.
                bytes.write(CipherHelper.toHex(value).getBytes());
                bytes.write(fieldSeparator.getBytes());
                bytes.write("1".getBytes());
            }

            finalData = bytes.toByteArray();
            bytes.flush();
        }
        catch (IOException e)
        {
            throw new StatusException(-4300);
        }

        byte[] iv = randomBytes(DEFAULT_IV_LENGTH);
        // The whole payload is ciphered under the caller's data key with a fresh 16-byte IV; that
        // IV is stored in the clear as hex right after the tag.
        CryptoResult q = CipherHelper.runCipher(DEFAULT_CIPHER_ALGORITHM, DEFAULT_CIPHER_ALGORITHM, dataEncryptionKey, iv, finalData);

        // The joined plaintext copy is wiped as soon as it has been ciphered.
        CipherHelper.wipe(finalData);

        if (q.status != 0)
        {
            // throwFor never returns, so a failed cipher stops the save before anything is
            // written.
            throwFor(q.status);
        }

        String hexIV = CipherHelper.toHex(iv);
        String hexData = CipherHelper.toHex(q.data);
        String nonMacedString = StringHelper.appendThree(new StringBuilder(), activeTag, hexIV, hexData);

        String hex = nonMacedString;
        // The MAC covers the parsed bytes of tag, IV and ciphertext. loadEntries recomputes it
        // over the file minus its last 64 characters, so these two layouts must stay aligned.
        String mac = computeMacString(CipherHelper.parseHex(hex), dataEncryptionKey);
        hex = StringHelper.concat2(hex,mac);

        FileOutputStream fileOutputStream = null;
        try
        {
            // MODE_PRIVATE without append replaces any previous file. The finally block flushes,
            // syncs the descriptor and closes, so the bytes reach disk before the method returns.
            fileOutputStream = context.openFileOutput(fileNameFor(storeName), Context.MODE_PRIVATE);
            fileOutputStream.write(hex.getBytes());
        }
        finally
        {
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.flush();
                    fileOutputStream.getFD().sync();
                    fileOutputStream.close();
                }
                catch (IOException exception)
                {
                    throw exception;
                }
            }
        }
    }

    /**
     * Reads the named store file, checks its MAC, and rebuilds both maps from it. It returns true
     * when the KeyStore key should be replaced. key is the password: for files tagged activeTag, a
     * wrong password or round count changes the MAC key and gives -4316.
     */
    public final boolean loadEntries (String key, int rounds, String name, Context context) throws IOException
    {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        FileInputStream inputStream = null;
        String data;
        try
        {
            inputStream = context.openFileInput(fileNameFor(name));

            while (true)
            {
                // Reads in 1024-byte chunks until end of stream; the bytes are then decoded with
                // the platform default charset.
                int c = inputStream.read(buffer);

                if (c == -1)
                {
                    break;
                }

                boas.write(buffer, 0, c);
            }

            data = new String(boas.toByteArray());
        }
        catch (Exception e)
        {
            // Any read failure, including a missing file, becomes -4305.
            throw new StatusException(-4305, e);
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException exception)
                {
                    throw exception;
                }
            }
        }

        // The layout assumes a four-character tag at the start; how the rest is read depends on
        // which tag it is.
        String currentTag = data.substring(0,4);
        boolean rekeyNeeded;
        CryptoResult result;

        // TAG_V3 files carry neither IV nor MAC. Everything after the tag is ciphertext, decrypted
        // with a null IV, and no integrity check runs.
        if (currentTag.equals(TAG_V3))
        {
            byte[] dataEncryptionKey = new byte[DEFAULT_KEY_LENGTH];
            rekeyNeeded = deriveKeyFromParts(key, rounds, keyPartA, keyPartB, keyPartC, keyPartD, dataEncryptionKey);
            result = CipherHelper.decrypt(DEFAULT_CIPHER_ALGORITHM, DEFAULT_CIPHER_ALGORITHM, dataEncryptionKey, null, CipherHelper.parseHex(data.substring(4)));
            CipherHelper.wipe(dataEncryptionKey);
        }
        else
        {
            String mac;
            // The last 64 hex characters are the MAC. Everything before them, tag included, is the
            // data it covers.
            byte[] tripleDecryptedString = CipherHelper.parseHex(data.substring(0, data.length() - 64));
            byte[] dataEncryptionKey = new byte[DEFAULT_KEY_LENGTH];

            if (currentTag.equals(TAG_V2))
            {
                // TAG_V2 derives the data key from the fixed parts, without KeyStore, and checks
                // the MAC with the concatenated macKey parts.
                rekeyNeeded = deriveKeyFromParts(key, rounds, keyPartA, keyPartB, keyPartC, keyPartD, dataEncryptionKey);
                byte[] fullMacKey = new byte[64];
                System.arraycopy(macKeyPartA, 0, fullMacKey, 0, macKeyPartA.length);
                System.arraycopy(macKeyPartB, 0, fullMacKey, macKeyPartA.length, macKeyPartB.length);
                System.arraycopy(macKeyPartC, 0, fullMacKey, macKeyPartA.length + macKeyPartB.length, macKeyPartC.length);
                System.arraycopy(macKeyPartD, 0, fullMacKey, macKeyPartA.length + macKeyPartB.length + macKeyPartC.length, macKeyPartD.length);
                mac = sealToString(tripleDecryptedString, fullMacKey);
                CipherHelper.wipe(fullMacKey);
            }
            else
            {
                // TAG_V4 files use the legacy package-name alias for the KeyStore HMAC; other tags
                // reaching this branch use the per-store alias from keyAlias.
                boolean aesHardware = currentTag.equals(TAG_V4);
                byte[] wrapper = unwrapWithKey(wrappingKey, "D60847D9882AF9C526DD62895C7CB230845B73C0B25821EE472ADEC263F78DFDCA2A0F43CFAE941FC56F986ED000FD619A3F3D485FC1B9354F83FA600051D985");
                rekeyNeeded = deriveKeyInto(key, rounds, wrapper, marshmallowOrLater && hasKeyAlias(aesHardware), aesHardware, dataEncryptionKey);

                // V4 and V5 use the unwrapped sealing material itself as the MAC key. Other tags
                // here, activeTag among them, go through computeMacString, which also mixes in the
                // data key.
                if (currentTag.equals(TAG_V4) || currentTag.equals(TAG_V5))
                {
                    byte[] fullMacKey = unwrapWithKey(sealingKey, "8FEA624303F97DBC03ACF3C9680C9BE93B36954226569A2FDEA2381C30E904444E03723CAE2A6AC034B40891CDF204AF306F374526A4766629D127AA7D4F9A7A");

                    try
                    {
                        mac = sealToString(tripleDecryptedString, fullMacKey);
                    }
                    finally
                    {
                        CipherHelper.wipe(fullMacKey);
                    }
                }
                else
                {
                    mac = computeMacString(tripleDecryptedString, dataEncryptionKey);
                }

                CipherHelper.wipe(wrapper);
            }

            if (!mac.equals(data.substring(data.length() - 64, data.length())))
            {
                // A mismatch stops the load before any decryption, leaving both maps untouched.
                throw new StatusException(-4316);
            }

            // parseStoredBlob wipes dataEncryptionKey after decrypting, so the array must not be
            // reused.
            result = parseStoredBlob(data, dataEncryptionKey);
        }

        if (result.status != 0)
        {
            throwFor(result.status);
        }

        try
        {
            parseEntries(result.data); //Bytes are wiped within parse entries
        }
        catch (StatusException exception)
        {
            // A TAG_V4 payload that fails to parse is retried with a password-only data key. The
            // retry's rekey flag is always false, because no KeyStore step runs.
            if (exception.code == -4305 && currentTag.equals(TAG_V4))
            {
                byte[] wrapper = unwrapWithKey(wrappingKey, "D60847D9882AF9C526DD62895C7CB230845B73C0B25821EE472ADEC263F78DFDCA2A0F43CFAE941FC56F986ED000FD619A3F3D485FC1B9354F83FA600051D985");
                byte[] dataEncryptionKey = new byte[DEFAULT_KEY_LENGTH];
                rekeyNeeded = deriveUnprotectedKey(key, rounds, wrapper, false, dataEncryptionKey);
                CipherHelper.wipe(wrapper);
                result = parseStoredBlob(data, dataEncryptionKey);
                if (result.status != 0)
                {
                    throwFor(result.status);
                }
                parseEntries(result.data);
            }
            else
            {
                throw exception;
            }
        }

        return rekeyNeeded;
    }

    /**
     * Checks both maps. An invalid key throws a StatusException instead of returning false.
     */
    public boolean hasEntry (String key)
    {
        try
        {
            validateKey(key);

            return primaryEntries.containsKey(key) || secondaryEntries.containsKey(key);
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

    /**
     * A key held as bytes gives -4315 instead of being converted, and an absent key gives -4311.
     * Decoding uses the default charset, matching value.getBytes() in putPrimaryString.
     */
    public String getPrimaryString (String key)
    {
        try
        {
            validateKey(key);

            if (secondaryEntries.containsKey(key))
            {
                throw new StatusException(-4315);
            }

            if (!primaryEntries.containsKey(key))
            {
                throw new StatusException(-4311);
            }

            SealedValue sealedValue = primaryEntries.get(key);

            return new String (openEntry(sealedValue));
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

    /**
     * Mirror of getPrimaryString: a key stored as a string gives -4315, and a missing key gives
     * -4311.
     */
    public byte[] getSecondaryBytes (String key)
    {
        try
        {
            validateKey(key);

            if (primaryEntries.containsKey(key))
            {
                throw new StatusException(-4315);
            }

            if (!secondaryEntries.containsKey(key))
            {
                throw new StatusException(-4311);
            }

            SealedValue sealedValue = secondaryEntries.get(key);

            return openEntry(sealedValue);
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

    /**
     * Storing a key as a string drops any byte value under the same key. The value is sealed at
     * once and stays in memory until initializeStorage persists it.
     */
    public void putPrimaryString (String key, String value)
    {
        try
        {
            validateKey(key);
            validateValue (value);

            if (secondaryEntries.containsKey(key))
            {
                secondaryEntries.remove (key);
            }

            SealedValue sealedValue = sealValue(value.getBytes());
            primaryEntries.put(key, sealedValue);
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

    /**
     * No validateValue check here, because byte values are written as hex and cannot collide with
     * the separators through their raw bytes.
     */
    public void putSecondaryBytes (String key, byte[] value)
    {
        try
        {
            validateKey(key);

            if (primaryEntries.containsKey(key))
            {
                primaryEntries.remove (key);
            }

            SealedValue sealedValue = sealValue(value);
            secondaryEntries.put(key, sealedValue);
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

    /**
     * A missing key gives -4311. The removal reaches the file only at the next initializeStorage.
     */
    public void removeEntry (String key)
    {
        try
        {
            validateKey(key);

            if (primaryEntries.containsKey(key))
            {
                primaryEntries.remove(key);
            }
            else if (secondaryEntries.containsKey(key))
            {
                secondaryEntries.remove(key);
            }
            else
            {
                throw new StatusException(-4311);
            }
        }
        catch (StatusException s)
        {
            throw s;
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

    /**
     * Replaces both maps with entries from a decrypted payload, resealing every value under this
     * instance's masterKey. Matching the separators on the hex form treats them as byte sequences,
     * and splitHexAligned keeps those matches on byte boundaries. Any failure, including an entry
     * without exactly three fields, ends in -4305 without a cause, and the maps keep whatever
     * entries were parsed before the bad one.
     */
    public final void parseEntries (byte[] data) throws StatusException
    {
        try
        {
            primaryEntries = new HashMap<String,SealedValue>();
            secondaryEntries = new HashMap<String,SealedValue>();
            String[] entries = splitHexAligned(CipherHelper.toHex(data), CipherHelper.toHex(entrySeparator.getBytes()));

            // An empty payload splits into one empty part, meaning the store simply has no
            // entries.
            if (entries.length == 1 && entries[0].length() == 0)
            {
                return;
            }

            for (String e: entries)
            {
                String[] parameters = splitHexAligned(e, CipherHelper.toHex(fieldSeparator.getBytes()));

                if (parameters.length != 3)
                {
                    throw new StatusException(-4305);
                }

                byte[] name = CipherHelper.parseHex(parameters[0]);
                byte[] value = CipherHelper.parseHex(parameters[1]);
                byte[] isBinaryStatus = CipherHelper.parseHex(parameters[2]);

                // Marker "0" means primary; any other marker is treated as secondary.
                if ("0".equals(new String (isBinaryStatus)))
                {
                    SealedValue sealedValue = sealValue(value);
                    primaryEntries.put(new String (name), sealedValue);
                }
                else
                {
                    // Secondary values were written as hex text, so their bytes are decoded as hex
                    // once more before sealing.
                    SealedValue sealedValue = sealValue(CipherHelper.parseHex(new String (value)));
                    secondaryEntries.put(new String (name), sealedValue);
                }

                CipherHelper.wipe (name);
                CipherHelper.wipe (value);
            }
        }
        catch (Exception e)
        {
            throw new StatusException(-4305);
        }
        finally
        {
            // The caller's payload array is wiped even on failure.
            CipherHelper.wipe(data);
        }
    }

    /**
     * Splits hex text on separatorHex, accepting only matches at even offsets so a separator is
     * never found across two bytes. With hex A1B2C3 and separator 1B, the match at offset 1 is
     * skipped, giving one part. With A11BC3, the match at offset 2 gives A1 and C3.
     */
    private static String[] splitHexAligned(String hex, String separatorHex)
    {
        List<String> parts = new ArrayList<>();
        int start = 0;
        int i = hex.indexOf(separatorHex);

        while (i >= 0)
        {
            if (i % 2 == 0)
            {
                parts.add(hex.substring(start, i));
                start = i + separatorHex.length();
                i = hex.indexOf(separatorHex, start);
            }
            else
            {
                i = hex.indexOf(separatorHex, i + 1);
            }
        }

        parts.add(hex.substring(start));
        return parts.toArray(new String[0]);
    }

    /**
     * Converts a CipherHelper failure status into the -4300 exception instead of returning partial
     * data.
     */
    public static byte[] randomBytes(int length)
    {
        CryptoResult r = CipherHelper.randomBytes(length);

        if (r.status != 0)
        {
            throwFor(r.status);
        }

        return r.data;
    }

    /**
     * Derives without the legacy alias: when useHardwareBack is true, the per-store alias from
     * keyAlias is used.
     */
    public final boolean deriveUnprotectedKey(String key, int numberOfRounds, byte[] wrapper, boolean useHardwareBack, byte[] dataEncryptionKey)
    {
        return deriveKeyInto (key, numberOfRounds, wrapper, useHardwareBack, false, dataEncryptionKey);
    }

    /**
     * Fills dataEncryptionKey with the first 32 bytes of CipherHelper.deriveMask over the
     * password, wrapper and rounds. When useHardwareBack is set, those bytes are replaced by the
     * first 32 bytes of a KeyStore HMAC over them. Callers pass true only after hasKeyAlias has
     * confirmed the same alias. The result is the rekey flag.
     */
    public final boolean deriveKeyInto (String key, int numberOfRounds, byte[] wrapper, boolean useHardwareBack, boolean useLegacyStorage, byte[] dataEncryptionKey)
    {
        try
        {
            boolean upgradeToHardwareStorage = false;
            // A null password derives from zero bytes instead of failing.
            byte[] byteKey = key != null ? key.getBytes() : new byte[0];
            CryptoResult s = CipherHelper.deriveMask(DEFAULT_HASH_ALGORITHM, byteKey, wrapper, numberOfRounds, DEFAULT_KEY_LENGTH);
            CipherHelper.wipe(byteKey);

            if (s.status != 0)
            {
                throwFor(s.status);
            }

            // The result is copied into the caller's array so that the caller owns and wipes the
            // one buffer holding the key.
            System.arraycopy(s.data, 0, dataEncryptionKey, 0, DEFAULT_KEY_LENGTH);

            if (useHardwareBack)
            {
                byte[] hardwareBackedKey = new byte[DEFAULT_KEY_LENGTH];

                try
                {
                    KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
                    keyStore.load(null);

                    String activeKeyAlias = useLegacyStorage ? _packageName : keyAlias();

                    if (keyStore.containsAlias(activeKeyAlias))
                    {
                        // The flag is set once the alias is found and cleared once its KeyInfo is
                        // read, whatever isInsideSecureHardware reports. It stays true only when
                        // that lookup throws.
                        upgradeToHardwareStorage = true;

                        SecretKey secretKey = (SecretKey) keyStore.getKey(activeKeyAlias, null);
                        Mac mac = Mac.getInstance(macAlgorithm);
                        mac.init(secretKey);
                        byte[] hashBytes = mac.doFinal(dataEncryptionKey);
                        System.arraycopy(hashBytes, 0, hardwareBackedKey, 0, DEFAULT_KEY_LENGTH);

                        try
                        {
                            SecretKeyFactory factory = SecretKeyFactory.getInstance(secretKey.getAlgorithm(), keyStoreProvider);
                            KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(secretKey, KeyInfo.class);
                            keyInfo.isInsideSecureHardware();
                            upgradeToHardwareStorage = false;
                        }
                        catch (Exception e)
                        {
                            // The flag stays set when the key info can't be read
                        }
                    }
                }
                catch (UnrecoverableKeyException uk)
                {
                    // A KeyStore entry that exists but cannot be recovered gives its own code,
                    // -4317.
                    throw new StatusException(-4317);
                }
                catch (Exception e)
                {
                    throw new StatusException(-4300, e);
                }

                System.arraycopy(hardwareBackedKey, 0, dataEncryptionKey, 0, DEFAULT_KEY_LENGTH);
            }

            return upgradeToHardwareStorage;
        }
        catch (StatusException e)
        {
            throw e;
        }
    }

    /**
     * Reverses sealValue with the same algorithm codes, masterKey and the stored IV.
     */
    public final byte[] openEntry(SealedValue sealedValue)
    {
        CryptoResult result = CipherHelper.decrypt(DEFAULT_HASH_ALGORITHM, DEFAULT_DATA_CIPHER_ALGORITHM, masterKey, sealedValue.iv, sealedValue.data);

        if (result.status != 0)
        {
            throwFor(result.status);
        }

        return result.data;
    }

    public final SealedValue sealValue(byte[] value)
    {
        // A fresh 16-byte IV per call, kept beside the output in the SealedValue.
        byte[] iv = randomBytes(DEFAULT_IV_LENGTH);

        CryptoResult result = CipherHelper.runCipher(DEFAULT_HASH_ALGORITHM, DEFAULT_DATA_CIPHER_ALGORITHM, masterKey, iv, value);

        if (result.status != 0)
        {
            throwFor(result.status);
        }

        return new SealedValue(iv, result.data);
    }

    /**
     * Places the four parts at offsets 0, 16, 32 and 48 of a 64-byte wrapper, so each part must be
     * at most 16 bytes. It then derives without the KeyStore step, which makes the result always
     * false.
     */
    public final boolean deriveKeyFromParts (String key, int numberOfRounds, byte[] one, byte[] two, byte[] three, byte[] four, byte[] dataEncryptionKey)
    {
        byte[] fullWrapper = new byte[64];
        System.arraycopy(one, 0, fullWrapper, 0, one.length);
        System.arraycopy(two, 0, fullWrapper, 16, two.length);
        System.arraycopy(three, 0, fullWrapper, 32, three.length);
        System.arraycopy(four, 0, fullWrapper, 48, four.length);
        return deriveUnprotectedKey(key, numberOfRounds, fullWrapper, false, dataEncryptionKey);
    }

    /**
     * Takes the IV from characters 4 to 35 and the ciphertext from 36 up to the last 64. For a
     * 164-character file, characters 36 to 99 are ciphertext: 64 hex characters, or 32 bytes. The
     * key array is wiped before returning.
     */
    public static CryptoResult parseStoredBlob (String data, byte [] dataEncryptionKey)
    {
        String iv = data.substring(4, 36);
        String encryptedDataHex = data.substring(36, data.length() - 64);
        CryptoResult singleDecrypt = CipherHelper.decrypt(DEFAULT_CIPHER_ALGORITHM, DEFAULT_CIPHER_ALGORITHM, dataEncryptionKey, CipherHelper.parseHex(iv), CipherHelper.parseHex(encryptedDataHex));
        CipherHelper.wipe(dataEncryptionKey);
        return singleDecrypt;
    }

    public final boolean hasKeyAlias (boolean legacy)
    {
        // Legacy lookups use the static package name; others use this store's derived alias. Any
        // KeyStore error counts as absent.
        String actualKeyAlias = legacy ? _packageName : keyAlias();
        try
        {
            KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
            keyStore.load(null);

            return keyStore.containsAlias(actualKeyAlias);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public final String keyAlias()
    {
        // The digest of storeName plus a fixed suffix, as hex, so the same store name maps to the
        // same KeyStore entry on every run.
        CryptoResult result = CipherHelper.digest(DEFAULT_HASH_ALGORITHM, (storeName + "329D2D6C").getBytes());

        if (result.status != 0)
        {
            throwFor(result.status);
        }

        return CipherHelper.toHex(result.data);
    }

    public static byte [] unwrapWithKey (byte[] key, String data)
    {
        // data is hex text that is parsed and then unwrapped with key; a failed unwrap throws
        // -4300.
        CryptoResult result = CipherHelper.unwrap(key, CipherHelper.parseHex(data));

        if (result.status != 0)
        {
            throwFor(result.status);
        }

        return result.data;
    }

    public final String sealToString (byte[] data, byte[] key)
    {
        // loadEntries compares this hex string with the last 64 characters of the file, so the MAC
        // output must be 32 bytes.
        CryptoResult r = CipherHelper.mac(DEFAULT_HASH_ALGORITHM, data, key);

        if (r.status != 0)
        {
            throwFor(r.status);
        }

        return CipherHelper.toHex(r.data);
    }

    // The MAC key is the digest of the unwrapped sealing key followed by the data key
    public final String computeMacString (byte[] data, byte[] dataEncryptionKey) throws IOException
    {
        // The sealing material is unwrapped fresh on each call and wiped in finally along with the
        // intermediate buffers.
        byte[] sealingMaterial = unwrapWithKey(sealingKey, "8FEA624303F97DBC03ACF3C9680C9BE93B36954226569A2FDEA2381C30E904444E03723CAE2A6AC034B40891CDF204AF306F374526A4766629D127AA7D4F9A7A");
        byte[] macKey = null;
        byte[] keyMaterial = null;

        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(sealingMaterial);
            bytes.write(dataEncryptionKey);
            keyMaterial = bytes.toByteArray();

            // Because the data key is part of the digest input, the MAC depends on the
            // password-derived key as well as the fixed material.
            CryptoResult result = CipherHelper.digest(DEFAULT_HASH_ALGORITHM, keyMaterial);

            if (result.status != 0)
            {
                throwFor(result.status);
            }

            macKey = result.data;

            return sealToString(data, macKey);
        }
        finally
        {
            CipherHelper.wipe(sealingMaterial);
            CipherHelper.wipe(macKey);
            CipherHelper.wipe(keyMaterial);
        }
    }

    /**
     * Creates the per-store 512-bit HMAC-SHA256 key, signing only, with no user authentication.
     * Any failure becomes -4300 without a cause.
     */
    @SuppressLint("TrulyRandom")
    @TargetApi(Build.VERSION_CODES.M)
    public final void createHardwareKey () throws StatusException
    {
        try
        {
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias(), KeyProperties.PURPOSE_SIGN);

            builder.setKeySize(512);
            builder.setUserAuthenticationRequired(false);

            KeyGenParameterSpec spec = builder.build();
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, keyStoreProvider);
            generator.init(spec);
            generator.generateKey();
        }
        catch (Exception e)
        {
            throw new StatusException (-4300);
        }
    }

    public static void throwFor(int errorCode)
    {
        // Always throws -4300 with a message carrying errorCode, so code after a throwFor call is
        // never reached.
        throw new StatusException (-4300, new Throwable(CipherHelper.decryptString("24B83C7076132D40D270E19B5CF46574CCDE3167") + Integer.toString(errorCode)));
    }

    /**
     * Checks run in order: null gives -4301, bad characters -4303, then length outside 1 to 100
     * gives -4302. Hyphen, underscore and dot are mapped to x first, so my-store.v2 is checked as
     * myxstorexv2 and passes.
     */
    public static void validateStoreName(String name)
    {
        if (name == null)
        {
            throw new StatusException(-4301);
        }

        if (!CipherHelper.isAlphanumeric(name.replace('-', 'x').replace('_', 'x').replace('.', 'x')))
        {
            throw new StatusException(-4303);
        }

        if (name.length() == 0 || name.length() > 100)
        {
            throw new StatusException(-4302);
        }
    }

    /**
     * null gives -4308, length outside 1 to 100 gives -4309, and non-alphanumeric characters give
     * -4310.
     */
    public static void validateKey(String key) throws StatusException
    {
        if (key == null)
        {
            throw new StatusException(-4308);
        }

        if (key.length() > 100 || key.length() == 0)
        {
            throw new StatusException(-4309);
        }

        if (!CipherHelper.isAlphanumeric(key))
        {
            throw new StatusException(-4310);
        }
    }

    /**
     * Primary values are written raw between separators, so a value containing either separator
     * would split wrongly on load and is rejected with -4314.
     */
    public static void validateValue(String value) throws StatusException
    {
        if (value == null)
        {
            throw new StatusException (-4312);
        }

        if (value.contains(entrySeparator) || value.contains(fieldSeparator))
        {
            throw new StatusException (-4314);
        }
    }

    public static boolean storeFileExists (String name, Context context)
    {
        // The file must appear in fileList, exist on disk, and be at least as long as a tag. A
        // shorter file counts as absent, and the constructor then starts empty.
        for (String file : context.fileList())
        {
            String fileName = fileNameFor(name);

            if (file.equals(fileName))
            {
                String filePath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
                File thisFile = new File (filePath);

                if (thisFile.exists())
                {
                    return thisFile.length() < TAG_V3.length() ? false : true;
                }
            }
        }

        return false;
    }

    public static String fileNameFor(String name)
    {
        // The store file name is the fixed prefix followed directly by the store name.
        return StringHelper.appendTwo(new StringBuilder(), fileNamePrefix, name);
    }

    @Deprecated
    @SuppressLint("TrulyRandom")
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isHardwareKeyStoreAvailable ()
    {
        // Below API 23 the answer is false without touching the KeyStore.
        if (marshmallowOrLater)
        {
            try
            {
                // Probes by generating a throwaway HMAC key under a random hex alias, reading
                // isInsideSecureHardware from its KeyInfo, and deleting it. Any exception along
                // the way means false.
                String keyAlias = CipherHelper.toHex(randomBytes(DEFAULT_KEY_LENGTH));
                boolean inHardware;

                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_SIGN);

                builder.setKeySize(512);
                builder.setUserAuthenticationRequired(false);

                KeyGenParameterSpec spec = builder.build();
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, keyStoreProvider);
                generator.init(spec);
                SecretKey secretKey = generator.generateKey();

                SecretKeyFactory factory = SecretKeyFactory.getInstance(secretKey.getAlgorithm(), keyStoreProvider);

                KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(secretKey, KeyInfo.class);
                inHardware = keyInfo.isInsideSecureHardware();

                KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
                keyStore.load(null);
                keyStore.deleteEntry(keyAlias);

                return inHardware;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        return false;
    }

    @SuppressLint("TrulyRandom")
    @TargetApi(Build.VERSION_CODES.M)
    public final void deleteKeyAlias ()
    {
        try
        {
            KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
            keyStore.load(null);

            // Only the per-store alias is deleted; an entry under the legacy package-name alias is
            // left in place.
            if (keyStore.containsAlias(keyAlias()))
            {
                keyStore.deleteEntry(keyAlias());
            }
        }
        catch (Exception e)
        {
            throw new StatusException(-4300, e);
        }
    }

}
