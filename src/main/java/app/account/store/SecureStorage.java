/*
 * Key-value store over an EncryptedStore whose file name is derived at construction. Two
 * CipherService.encrypt outputs, hex-encoded, supply the name: the first is an input to
 * resolveBaseName, and the second is appended to the resolved base. Strings are kept as primary
 * entries and byte arrays as secondary ones; booleans, ints and longs are stored as their text. A
 * put or remove can pass force to call commit, which reinitialises the store with the same full
 * name and size 320. Each accessor catches its exceptions and returns null or does nothing
 * instead.
 */
package app.account.store;

import android.content.Context;

import app.auth.pin.AppUtils;
import app.tables.ByteTables;
import app.crypto.cipher.CipherHelper;
import auth.binding.BindingConfig;
import auth.binding.BindingException;
import auth.status.error.EncryptedStore;
import app.core.ops.CoreOps;
import crypto.service.CipherException;
import crypto.service.CipherService;

public class SecureStorage {

    // Key material (placeholder values)
    public static final byte[] H_0 = new byte[16];
    /**
     * These arrays are inputs to CipherService.encrypt: H_0 with H_c gives fileName, and H_1 with
     * H_d gives the suffix of fullName.
     */
    public static final byte[] H_c = new byte[64];
    public static final byte[] H_1 = new byte[16];
    public static final byte[] H_d = new byte[64];
    /**
     * Stays null when every base-name variant fails in the constructor; the accessors then hit an
     * exception they catch, so reads return null and writes are dropped.
     */
    public EncryptedStore storage;
    /**
     * Hex text of the first encrypt output, or null if that call threw; it is the input to
     * resolveBaseName.
     */
    public String fileName;
    /**
     * Base name plus the second encrypted part; commit reopens the store under this name.
     */
    public String fullName;
    public String baseName;
    public Context context;

    public SecureStorage(Context context) {
        EncryptedStore encryptedStore = null;
        this.context = context;
        ByteTables byteTables = new ByteTables();
        try {
            fileName = CipherHelper.toHex(CipherService.encrypt((byte) 3, (byte) 4, byteTables, H_0, H_c));
        } catch (CipherException e) {
            fileName = null;
        }
        String secondFileName = null;
        try {
            // If this encrypt throws, secondFileName stays null and the concatenations below
            // append the text "null".
            secondFileName = CipherHelper.toHex(CipherService.encrypt((byte) 3, (byte) 4, byteTables, H_1, H_d));
        } catch (CipherException e) {
            // the name stays null
        }
        try {
            // Status 1 is tried first. If it or the store construction throws, the loop below
            // tries statuses 0 to 3 in order, 1 included, and keeps the first that works.
            String candidateBaseName = resolveBaseName(context, 1);
            String candidateFullName = candidateBaseName + secondFileName;
            encryptedStore = new EncryptedStore("STORE_SECRET_PLACEHOLDER", candidateFullName, 320, context);
            // baseName and fullName are set only after the store opens, so they describe the open
            // store or stay null.
            baseName = candidateBaseName;
            fullName = candidateFullName;
        } catch(Exception e){
            for (int i = 0; i < 4; i++) {
                try {
                    String candidateBaseName = resolveBaseName(context, i);
                    String candidateFullName = candidateBaseName + secondFileName;
                    encryptedStore = new EncryptedStore("STORE_SECRET_PLACEHOLDER", candidateFullName, 320, context);
                    baseName = candidateBaseName;
                    fullName = candidateFullName;
                    break;
                } catch(Exception e2) {
                    // try the next variant
                }
            }
        }
        this.storage = encryptedStore;
    }

    /**
     * Derives a base name from fileName. Status 0 calls CoreOps.deriveBaseName directly; statuses
     * 1 to 3 set the bound and ready flags of a BindingConfig before calling
     * CoreOps.deriveBaseNameFromConfig, and any other value uses the config as constructed. A
     * BindingException yields null, and other exceptions propagate to the caller.
     */
    public String resolveBaseName(Context context, int status) {
        BindingConfig config;
        try {
            if(status == 0){
                return CoreOps.deriveBaseName(fileName, context);
            } else {
                config = new BindingConfig(fileName, context);
                if(status == 1){
                    config.ready = false;
                    config.bound = true;
                } else if(status == 2){
                    config.bound = true;
                    config.ready = true;
                } else if (status == 3){
                    config.bound = false;
                    config.ready = true;
                }
                return CoreOps.deriveBaseNameFromConfig(config);
            }
        } catch (BindingException e) {
            return null;
        }
    }

    public byte[] getBytes(String key) {
        try {
            // A blank key or one with no entry gives null without reading; bytes are read from the
            // secondary entry that putBytes writes.
            if (AppUtils.isBlank(key) || !this.storage.hasEntry(key)) {
                return null;
            }
            return this.storage.getSecondaryBytes(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String getString(String key) {
        try {
            if (AppUtils.isBlank(key) || !this.storage.hasEntry(key)) {
                return null;
            }
            return this.storage.getPrimaryString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reinitialises the store with fullName and 320, the values used at construction; failures are
     * only logged, so callers are not told when a commit fails.
     */
    public void commit() {
        try {
            this.storage.initializeStorage(this.fullName, 320, this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean getBoolean(String key) {
        try {
            // Boolean.parseBoolean returns false for null or for any text other than "true"
            // (ignoring case), so a missing key reads as false, not null.
            return Boolean.parseBoolean(this.getString(key));
        } catch (Exception e) {
            return null;
        }
    }

    public Integer getInteger(String key) {
        try {
            String as = getString(key);
            // getClass throws NullPointerException for a missing key, so the catch returns null; a
            // non-numeric value such as "12a" also gives null.
            as.getClass();
            return Integer.parseInt(as);
        } catch (Exception e) {
            return null;
        }
    }

    public Long getLong(String key) {
        try {
            String as = getString(key);
            // Same pattern as getInteger, parsed as a long.
            as.getClass();
            return Long.parseLong(as);
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(String key, boolean force) {
        try {
            if (AppUtils.isBlank(key) || !this.storage.hasEntry(key)) {
                return;
            }
            this.storage.removeEntry(key);
            // Without force the entry is removed but commit is not called.
            if (force) {
                commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value, boolean force) {
        this.putString(key, Boolean.toString(value), force);
    }

    public void putBytes(String key, byte[] bytes, boolean force) {
        try {
            // A blank key or a null array is ignored without any error.
            if (AppUtils.isBlank(key) || bytes == null) {
                return;
            }
            this.storage.putSecondaryBytes(key, bytes);
            if (force) {
                commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value, boolean force) {
        this.putString(key, Integer.toString(value), force);
    }

    /**
     * putBoolean and putInt both come through here, storing "true"/"false" or decimal text that
     * the getters parse back.
     */
    public void putString(String key, String value, boolean force) {
        try {
            if (AppUtils.isBlank(key) || value == null) {
                return;
            }
            this.storage.putPrimaryString(key, value);
            if (force) {
                commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
