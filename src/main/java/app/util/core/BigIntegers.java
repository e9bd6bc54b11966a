/*
 * Provides BigInteger helpers. randomInRange draws a value from an inclusive range using a
 * SecureRandom. The other two convert between unsigned big-endian byte arrays and non-negative
 * BigIntegers.
 */
package app.util.core;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class BigIntegers
{
    public static final BigInteger ZERO = BigInteger.valueOf(0);

    /**
     * Both bounds are inclusive. Equal bounds return min, and min above max throws
     * IllegalArgumentException.
     */
    public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom random) {
        int comparison = min.compareTo(max);
        if (comparison < 0) {
            // When min is large relative to max, the method samples [0, max − min] and shifts the
            // result, so fewer draws are rejected. For min 200 and max 255, 200 has 8 bits, which
            // is more than 8/2, so it samples [0, 55] and adds 200.
            if (min.bitLength() > (max.bitLength() / 2)) {
                return BigIntegers.randomInRange(BigIntegers.ZERO, max.subtract(min), random).add(min);
            } else {
                // Rejection sampling, with a fallback after 1000 attempts
                for (int attempt = 0; attempt < 1000; attempt++) {
                    // Each candidate has the bit length of max, so for max 55 the draw spans 0–63
                    // and is kept only inside [min, max].
                    BigInteger candidate = new BigInteger(max.bitLength(), random);
                    if (candidate.compareTo(min) >= 0 && candidate.compareTo(max) <= 0) {
                        return candidate;
                    }
                }
                // After 1000 misses, the draw uses one bit fewer than max − min, so the result is
                // always below max − min and then shifted by min.
                return new BigInteger(max.subtract(min).bitLength() - 1, random).add(min);
            }
        } else if (comparison <= 0) {
            return min;
        } else {
            throw new IllegalArgumentException("\'min\' may not be greater than \'max\'");
        }
    }

    /**
     * The slice is copied only when it is not the whole array. Sign 1 reads the bytes as unsigned,
     * so 0xFF gives 255 rather than -1.
     */
    public static BigInteger fromUnsignedBytes(byte[] bytes, int offset, int length) {
        if (offset != 0 || length != bytes.length) {
            byte[] copy = new byte[length];
            System.arraycopy(bytes, offset, copy, 0, length);
            bytes = copy;
        }
        return new BigInteger(1, bytes);
    }

    /**
     * toByteArray adds a leading zero byte when the top bit is set, e.g. 255 becomes 00 FF, and
     * that byte is dropped here. Zero becomes a single 00 byte and so returns an empty array.
     */
    public static byte[] toUnsignedBytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes[0] != 0) {
            return bytes;
        } else {
            int length = (bytes.length - 1);
            byte[] trimmed = new byte[length];
            System.arraycopy(bytes, 1, trimmed, 0, length);
            return trimmed;
        }
    }
}
