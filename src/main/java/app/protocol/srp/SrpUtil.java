/*
 * Static helpers for the session. Range and format checks throw CipherException with fixed codes,
 * padded big integers and credentials are hashed with a caller-supplied Digest, and proofs and a
 * message MAC are built through CipherHelper. applyCipher turns a CipherHelper status into an
 * exception, and each builder catches it again and returns a CryptoResult. Callers therefore get
 * either status 0 with data or the failing code. Within each check the first failing test decides
 * the code.
 */
package app.protocol.srp;

import app.crypto.cipher.CipherException;
import app.crypto.cipher.CipherHelper;
import app.crypto.cipher.CryptoResult;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import org.bouncycastle.util.BigIntegers;

public final class SrpUtil {
    public static BigInteger zero = BigInteger.valueOf(0);

    public static BigInteger one = BigInteger.valueOf(1);

    /**
     * Digests data through CipherHelper.digest with the algorithm code; a nonzero status becomes a
     * CipherException carrying that status.
     */
    public static byte[] applyCipher(byte algo, byte[] data) throws CipherException {
        CryptoResult res = CipherHelper.digest(algo, data);

        if (res.status != 0) {
            int code = res.status;
            throw new CipherException(code);
        }

        return res.data;
    }

    /**
     * Returns H(H(N) xor H(g) | H(idU) | iv | clientPub | serverPub | sessionKey) with status 0,
     * or the code of the first failing check.
     */
    public static CryptoResult computeClientProof(
            byte algo,
            BigInteger N,
            BigInteger g,
            BigInteger clientPub,
            BigInteger serverPub,
            byte[] sessionKey,
            byte[] idU,
            byte[] iv
    ) {
        try {

            checkAlgorithm(algo);

            if (N == null || BigInteger.ZERO.equals(N)) {
                throw new CipherException(-4246);
            }

            if (g == null || BigInteger.ZERO.equals(g)) {
                throw new CipherException(-4245);
            }

            checkNotMultiple(clientPub, N);
            checkElement(serverPub, N);

            checkKey(sessionKey);
            checkClientId(idU);
            checkIv(iv);

            ByteArrayOutputStream buf =
                    new ByteArrayOutputStream();

            byte[] nHash = applyCipher(
                    algo,
                    BigIntegers.asUnsignedByteArray(N)
            );

            byte[] gHash = applyCipher(
                    algo,
                    BigIntegers.asUnsignedByteArray(g)
            );

            // H(N) xor H(g)
            int len = Math.min(nHash.length, gHash.length);
            // Both hashes use the same algorithm; taking the shorter length still keeps the loop
            // in bounds.
            byte[] xorOut = new byte[len];

            for (int i = 0; i < len; i++) {
                xorOut[i] = (byte) (nHash[i] ^ gHash[i]);
            }

            buf.write(xorOut);

            byte[] userHash = applyCipher(algo, idU);
            buf.write(userHash);

            // Big integers are written as minimal unsigned bytes without padding, unlike in
            // hashValues, so their lengths vary with their values.
            buf.write(iv);
            buf.write(
                    BigIntegers.asUnsignedByteArray(clientPub)
            );

            buf.write(
                    BigIntegers.asUnsignedByteArray(serverPub)
            );

            buf.write(sessionKey);

            byte[] finalHash = applyCipher(
                    algo,
                    buf.toByteArray()
            );

            return new CryptoResult(0, finalHash);

        } catch (CipherException ex) {
            return new CryptoResult(ex.code);
        } catch (Exception ex) {
            // ByteArrayOutputStream.write(byte[]) inherits an IOException declaration from
            // OutputStream, so a broad catch is needed; any such exception becomes -4299.
            return new CryptoResult(-4299);
        }
    }

    /**
     * After checking each input, hashes clientKey's unsigned bytes, then shared, then confirm;
     * SrpSession.verify compares this output with the peer's proof.
     */
    public static CryptoResult computeServerProof(
            byte algo,
            byte[] shared,
            BigInteger clientKey,
            byte[] confirm
    ) {
        try {

            checkAlgorithm(algo);
            checkSessionKey(shared);
            // No modulus is passed here, so only null, zero and size are checked; verify runs
            // checkNotMultiple before calling.
            checkNonZeroElement(clientKey);
            checkKey(confirm);

            ByteArrayOutputStream buf =
                    new ByteArrayOutputStream();

            byte[] clientBytes =
                    BigIntegers.asUnsignedByteArray(clientKey);

            buf.write(clientBytes);
            buf.write(shared);
            buf.write(confirm);

            byte[] proof = applyCipher(
                    algo,
                    buf.toByteArray()
            );

            return new CryptoResult(0, proof);

        } catch (CipherException ex) {
            return new CryptoResult(ex.code);
        } catch (Exception ex) {
            return new CryptoResult(-4299);
        }
    }

    /**
     * MACs the 6-byte payload 01 00 flag 00 00 01 through CipherHelper.mac with algorithm code 3;
     * the key must first pass checkKey.
     */
    public static CryptoResult wrapMessage(
            byte[] key,
            byte flag
    ) {
        try {
            checkKey(key);

            byte[] header = new byte[]{0x01, 0x00};
            byte[] footer = new byte[]{0x00, 0x01};

            ByteArrayOutputStream buf =
                    new ByteArrayOutputStream();

            buf.write(header);
            buf.write(flag);
            // write(int) stores only the low byte, so this adds a single zero between flag and
            // footer.
            buf.write(0);
            buf.write(footer);

            byte[] payload = buf.toByteArray();
            return CipherHelper.mac(
                    (byte) 3,
                    payload,
                    key
            );

        } catch (CipherException ex) {
            return new CryptoResult(ex.code);
        } catch (Exception ex) {
            return new CryptoResult(-4299);
        }
    }

    /**
     * All-zero content is tested first (-4247), then the length must be 4 to 64 bytes inclusive
     * (-4248), so a 3-byte or 65-byte id fails.
     */
    public static void checkClientId(byte[] id) throws CipherException {
        if (CipherHelper.isAllZero(id)) {
            throw new CipherException(-4247);
        }
        if (id.length > 64 || id.length < 4) {
            throw new CipherException(-4248);
        }
    }

    /**
     * Inverse of the switch in SrpSession.initialize (MD5 1, SHA-1 2, SHA-256 3); any other Digest
     * gets -4201, the code checkAlgorithm also uses.
     */
    public static byte digestCode(Digest d) throws CipherException {
        int code = 0;

        if (d instanceof MD5Digest) {
            code = 1;
        } else if (d instanceof SHA1Digest) {
            code = 2;
        } else if (d instanceof SHA256Digest) {
            code = 3;
        } else {
            throw new CipherException(-4201);
        }

        return (byte) code;
    }


    public static void checkKey(byte[] key) throws CipherException {
        if (CipherHelper.isAllZero(key)) {
            throw new CipherException(-4203);
        }

        if (key.length != 32) {
            throw new CipherException(-4204);
        }
    }

    public static void checkAlgorithm(byte algo) throws CipherException {
        if (algo != 1 && algo != 2 && algo != 3) {
            throw new CipherException(-4201);
        }
    }

    /**
     * Unlike checkKey, this lets an all-zero 32-byte key through; only null (-4250) and a length
     * other than 32 (-4251) fail.
     */
    public static void checkSessionKey(byte[] key) throws CipherException {
        if (key == null) {
            throw new CipherException(-4250);
        }

        if (key.length != 32) {
            throw new CipherException(-4251);
        }
    }

    // Hashes both values, each left-padded to the byte length of mod.
    public static BigInteger hashValues(
            Digest d,
            BigInteger mod,
            BigInteger left,
            BigInteger right
    ) {
        // Byte length rounded up: a 2048-bit modulus gives 256, and the 9-bit value 256 gives 2.
        int padLen = (mod.bitLength() + 7) / 8;

        byte[] l = toFixedBytes(left, padLen);
        byte[] r = toFixedBytes(right, padLen);

        // doFinal resets the digest, so the same Digest object can serve the next call.
        d.update(l, 0, l.length);
        d.update(r, 0, r.length);

        byte[] out = new byte[d.getDigestSize()];
        d.doFinal(out, 0);

        return new BigInteger(1, out);
    }

    /**
     * Same limits as validateElement but with other codes and order: null (-4234), over 256 bytes
     * (-4235), then zero or a multiple of mod (-4233).
     */
    public static void checkElement(
            BigInteger val,
            BigInteger mod
    ) throws CipherException {
        if (val == null) {
            throw new CipherException(-4234);
        }

        byte[] raw =
                BigIntegers.asUnsignedByteArray(val);

        int max = 256;

        if (raw.length > max) {
            throw new CipherException(-4235);
        }

        BigInteger zero = BigInteger.ZERO;

        if (zero.equals(val)
                || val.mod(mod)
                .equals(zero)) {
            throw new CipherException(-4233);
        }
    }

    // H(header | H(user ':' secret))
    public static BigInteger hashCredentials(
            Digest d,
            byte[] header,
            byte[] user,
            byte[] secret
    ) {
        int size = d.getDigestSize();
        // One buffer holds the inner digest and then the outer one; the inner result is fed back
        // in before the second doFinal overwrites it.
        byte[] scratch = new byte[size];

        d.update(user, 0, user.length);
        d.update((byte) ':');
        d.update(secret, 0, secret.length);
        d.doFinal(scratch, 0);

        d.update(header, 0, header.length);
        d.update(scratch, 0, size);
        d.doFinal(scratch, 0);

        return new BigInteger(1, scratch);
    }

    public static void checkIv(byte[] iv) throws CipherException {
        if (CipherHelper.isAllZero(iv)) {
            throw new CipherException(-4211);
        }

        if (iv.length != 16) {
            throw new CipherException(-4249);
        }
    }

    /**
     * Left-pads with zeros and never truncates: 0x01FF with size 4 gives 00 00 01 FF, and a value
     * already size bytes or longer is returned unchanged.
     */
    public static byte[] toFixedBytes(
            BigInteger val,
            int size
    ) {
        byte[] arr = BigIntegers.asUnsignedByteArray(val);

        if (arr.length >= size) {
            return arr;
        }

        byte[] out = new byte[size];
        System.arraycopy(
                arr,
                0,
                out,
                size - arr.length,
                arr.length
        );

        return out;
    }

    /**
     * checkNonZeroElement runs first, so zero and a nonzero multiple of modulus both report -4239,
     * while null and oversize report -4240 and -4241.
     */
    public static void checkNotMultiple(
            BigInteger value,
            BigInteger modulus
    ) throws CipherException {
        checkNonZeroElement(value);

        if (value.mod(modulus)
                .equals(BigInteger.ZERO)) {
            throw new CipherException(-4239);
        }
    }

    public static void checkNonZeroElement(
            BigInteger val
    ) throws CipherException {
        if (val == null) {
            throw new CipherException(-4240);
        }

        BigInteger zero = BigInteger.ZERO;

        if (zero.equals(val)) {
            throw new CipherException(-4239);
        }

        byte[] bytes =
                BigIntegers.asUnsignedByteArray(val);

        int max = 256;

        if (bytes.length > max) {
            throw new CipherException(-4241);
        }
    }

    /**
     * Same rules as checkClientId, with codes -4254 and -4255.
     */
    public static void checkServerId(byte[] id) throws CipherException {
        if (CipherHelper.isAllZero(id)) {
            throw new CipherException(-4254);
        }
        if (id.length > 64 || id.length < 4) {
            throw new CipherException(-4255);
        }
    }

    public SrpUtil() {
    }
}
