/*
 * Stands in for Android's key store in JVM tests. It is a JCA Provider registered as
 * "AndroidKeyStore" that sends AES KeyGenerator requests to Generator and KeyStore requests to
 * Store. Generator makes a random 256-bit key and files it under the alias taken from its
 * KeyGenParameterSpec, and Store reads, lists and deletes keys from that same static map. Keys
 * live only in memory, are shared by every Store instance, and are never written out; certificate
 * queries answer null or false. install must run before app code asks for the provider.
 */
package it.rensarex.identitel.ecommerce3ds;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Test helper, the device's part: its "AndroidKeyStore" (AES keys by alias), which Robolectric doesn't have. */
public final class DeviceKeyStore extends Provider {
    /**
     * Static, so a key made through Generator is visible to any Store the JCA creates; it is kept
     * until removed or the JVM ends.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "the test device's key store");
        // Each put is a JCA service registration, type.algorithm mapped to a class name that the
        // JCA instantiates reflectively, which is why both nested classes are public with no-arg
        // constructors.
        put("KeyGenerator.AES", Generator.class.getName());
        put("KeyStore.AndroidKeyStore", Store.class.getName());
    }

    /** Installs this sandbox's copy: the JVM's provider list outlives Robolectric's sandboxes, whose classes differ. */
    public static void install() {
        // The instanceof check is against this sandbox's class: a provider left by another sandbox
        // has the same name but a different class, so it fails the check and is replaced.
        if (Security.getProvider("AndroidKeyStore") instanceof DeviceKeyStore) return;
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only this overload records an alias; the others leave it null. Any spec other than
            // KeyGenParameterSpec throws ClassCastException at the cast.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            SecretKey secret = new SecretKeySpec(key, "AES");
            // Filing the key under the alias is what lets Store find it later, and generating
            // again under the same alias replaces the earlier key. With a null alias,
            // ConcurrentHashMap.put throws NullPointerException.
            KEYS.put(alias, secret);
            return secret;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            // Unknown aliases yield null rather than an exception.
            return KEYS.containsKey(alias) ? new KeyStore.SecretKeyEntry(KEYS.get(alias)) : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only SecretKey values are accepted; any other Key type throws ClassCastException at
            // the cast.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Loading does nothing, so code that loads the store before use sees whatever keys the map
         * already holds.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
