/*
 * Runs one key-agreement exchange over big integers. initialize fixes the modulus, generator,
 * digest and random source, and sets initialized last; buildResponse and verify fail with -4259
 * until then. buildResponse checks its inputs and stores offset, the client value and a credential
 * hash. It then has processPublicValue reduce the server value, derive multiplier and call
 * computeSharedSecret, and it returns the digest of that secret. verify recomputes a proof through
 * SrpUtil and compares it with the one it is given.
 */
package app.protocol.srp;

import app.crypto.cipher.CipherException;
import app.crypto.cipher.CryptoResult;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

import java.math.BigInteger;
import org.bouncycastle.util.BigIntegers;
import java.security.SecureRandom;
import java.util.Arrays;

public class SrpSession {

    public boolean initialized = false;

    public BigInteger modulus;
    public BigInteger generator;
    public Digest digest;
    public SecureRandom random;

    /**
     * Filled by buildResponse and processPublicValue; computeSharedSecret reads all of these
     * except clientPublic and sharedSecret.
     */
    public BigInteger clientPublic;
    public BigInteger serverPublic;
    public BigInteger offset;
    public BigInteger multiplier;
    public BigInteger scramble;
    public BigInteger sharedSecret;

    public CryptoResult buildResponse(
            BigInteger serverPublicKey,
            BigInteger clientPublicKey,
            BigInteger scrambleSecret,
            byte[] creds,
            byte[] clientId,
            byte[] serverId
    ) {
        try {

            if (!initialized) {
                throw new CipherException(-4259);
            }

            SrpUtil.checkElement(serverPublicKey, modulus);
            SrpUtil.checkNotMultiple(clientPublicKey, modulus);
            validateElement(scrambleSecret, modulus);
            SrpUtil.checkIv(creds);
            SrpUtil.checkClientId(clientId);
            SrpUtil.checkServerId(serverId);

            // All three must be set before processPublicValue: computeSharedSecret reads offset
            // and scramble, and the multiplier hash reads clientPublic. They stay assigned even if
            // the server value is then rejected.
            this.offset = scrambleSecret;
            this.clientPublic = clientPublicKey;
            // creds is the outer header, and clientId and serverId are joined as user ':' secret
            // in the inner hash.
            this.scramble = SrpUtil.hashCredentials(digest, creds, clientId, serverId);

            processPublicValue(serverPublicKey);

            // Maps the session digest back to the code 1, 2 or 3 that initialize switched on, so
            // the final hash uses the same algorithm.
            byte code = SrpUtil.digestCode(digest);
            byte[] secretBytes = BigIntegers.asUnsignedByteArray(sharedSecret);
            byte[] result = SrpUtil.applyCipher(code, secretBytes);

            return new CryptoResult(0, result);

        } catch (CipherException ex) {
            // Validator and applyCipher failures arrive here with their own codes; other runtime
            // exceptions are not caught and propagate.
            return new CryptoResult(ex.code);
        } catch (CryptoException ex) {
            return new CryptoResult(-4299);
        }
    }

    public boolean verify(
            byte[] proof,
            byte[] sessionKey,
            BigInteger clientPublicKey,
            byte[] confirmation
    ) {
        try {

            if (!initialized) {
                throw new CipherException(-4259);
            }

            if (proof == null) {
                throw new CipherException(-4252);
            }

            int expectedLen = 32;
            if (proof.length != expectedLen) {
                throw new CipherException(-4253);
            }

            SrpUtil.checkSessionKey(sessionKey);
            SrpUtil.checkNotMultiple(clientPublicKey, modulus);
            SrpUtil.checkKey(confirmation);

            byte alg = SrpUtil.digestCode(digest);

            CryptoResult result = SrpUtil.computeServerProof(
                    alg,
                    sessionKey,
                    clientPublicKey,
                    confirmation
            );

            if (result.status != 0) {
                throw new CipherException(result.status);
            }

            // A mismatch returns false rather than throwing.
            return Arrays.equals(proof, result.data);

        } catch (CipherException ex) {
            // sneakyThrow lets the checked CipherException leave a method that declares none. Java
            // then rejects a catch of CipherException at the call site, so callers must catch
            // Exception to read the code.
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            throw sneakyThrow(new CipherException(-4299));
        }
    }

    /**
     * Rejects null (-4243), then zero or any multiple of modulus (-4242), then values whose
     * unsigned form exceeds 256 bytes, that is above 2048 bits (-4244). BigInteger.mod throws
     * ArithmeticException if modulus is not positive.
     */
    public static void validateElement(
            BigInteger element,
            BigInteger modulus
    ) throws CipherException {

        if (element == null) {
            throw new CipherException(-4243);
        }

        if (BigInteger.ZERO.equals(element)
                || element.mod(modulus).equals(BigInteger.ZERO)) {
            throw new CipherException(-4242);
        }

        byte[] bytes = BigIntegers.asUnsignedByteArray(element);
        int maxBytes = 256;

        if (bytes.length > maxBytes) {
            throw new CipherException(-4244);
        }
    }

    // (serverPublic - k * generator^scramble) ^ (multiplier * scramble + offset) mod modulus
    public final BigInteger computeSharedSecret() {

        // This padded hash of modulus and generator is the k of the formula above.
        BigInteger x = SrpUtil.hashValues(
                digest,
                modulus,
                modulus,
                generator
        );

        BigInteger exponent = multiplier
                .multiply(scramble)
                .add(offset);

        BigInteger base = generator
                .modPow(scramble, modulus)
                .multiply(x)
                .mod(modulus);

        // mod keeps the base in [0, modulus) before modPow. For modulus 23, serverPublic 3 and
        // base 10, 3 - 10 = -7 becomes 16.
        return serverPublic
                .subtract(base)
                .mod(modulus)
                .modPow(exponent, modulus);
    }

    public BigInteger processPublicValue(BigInteger value)
            throws CryptoException {

        BigInteger n = modulus;
        BigInteger zero = SrpUtil.zero;
        BigInteger mod = value.mod(n);

        if (mod.equals(zero)) {
            throw new CryptoException(
                    "Invalid public value: 0"
            );
        }

        // Kept reduced, so a value of modulus + 5 is stored and hashed as 5.
        serverPublic = mod;

        multiplier = SrpUtil.hashValues(
                digest,
                n,
                clientPublic,
                mod
        );

        sharedSecret = computeSharedSecret();

        return sharedSecret;
    }

    public BigInteger generateSecret() {
        BigInteger n = modulus;
        SecureRandom rnd = random;
        int maxBits = 256;
        BigInteger one = SrpUtil.one;
        // Half the modulus bit length, capped at 256. A 2048-bit modulus gives 256 and a lower
        // bound of 2^255; a 300-bit one gives 150 and a lower bound of 2^149. Both bounds are
        // inclusive.
        int bitLen = Math.min(maxBits, n.bitLength() / 2);
        BigInteger start = one.shiftLeft(bitLen - 1);
        BigInteger end = n.subtract(one);
        return BigIntegers.createRandomInRange(start, end, rnd);
    }

    public void initialize(
            BigInteger n,
            BigInteger g,
            byte algorithm,
            SecureRandom rnd
    ) {
        try {

            BigInteger zero = BigInteger.ZERO;

            if (n == null || zero.equals(n)) {
                throw new CipherException(-4246);
            }

            if (g == null || zero.equals(g)) {
                throw new CipherException(-4245);
            }

            SrpUtil.checkAlgorithm(algorithm);

            if (rnd == null) {
                throw new CipherException(-4258);
            }

            SrpUtil.checkAlgorithm(algorithm);

            // Digest chosen by algorithm code: 1, 2, anything else
            Digest d;
            switch (algorithm) {
                case 1:
                    d = new MD5Digest();
                    break;
                case 2:
                    d = new SHA1Digest();
                    break;
                // checkAlgorithm already limited the code to 1, 2 or 3, so only 3 reaches here. It
                // pairs with digestCode mapping SHA256Digest back to 3.
                default:
                    d = new SHA256Digest();
                    break;
            }

            // Assigned only after every check passes, so a failed call leaves the earlier fields
            // and initialized as they were.
            this.modulus = n;
            this.generator = g;
            this.digest = d;
            this.random = rnd;
            this.initialized = true;

        } catch (CipherException ex) {
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            throw sneakyThrow(new CipherException(-4299));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown unchanged. The
        // method never returns; callers write throw before it only to satisfy the compiler.
        throw (T) thrown;
    }
}
