/*
 * Holds a single BigInteger value. The constructor first checks that v1 and v2 each hold exactly
 * two non-null entries, and only then assigns the field.
 */
package app.crypto.params;

import app.util.text.StringHelper;

import java.math.BigInteger;

public class PairParams {

    public final BigInteger value;

    public PairParams(BigInteger value, BigInteger secondValue, BigInteger[] v1, BigInteger[] v2, BigInteger thirdValue, BigInteger fourthValue, int size) {

        checkPair(v1, "v1");
        checkPair(v2, "v2");

        this.value = value;

        BigInteger v1First = v1[0];
        BigInteger v1Second = v1[1];
        BigInteger v2First = v2[0];
        BigInteger v2Second = v2[1];
    }

    /**
     * Rejects a null array, an array whose length is not 2, or a null entry. The name only labels
     * the message, e.g. 'v1' must consist of exactly 2 (non-null) values.
     */
    public static void checkPair(BigInteger[] values, String name) {
        if (values == null || values.length != 2 || values[0] == null || values[1] == null) {
            throw new IllegalArgumentException(StringHelper.concat3("'", name, "' must consist of exactly 2 (non-null) values"));
        }
    }
}
