/*
 * Holds fixed group values as static finals: a generator of 2, a large prime parsed from
 * hexadecimal, and one shared SecureRandom. All three are set once by the static initializer when
 * the class is first loaded, and code that uses the class reads them directly.
 */
package app.crypto.params2;

import app.crypto.cipher.CipherHelper;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class DhParameters {

    public static final BigInteger generator;
    public static final BigInteger prime;
    /**
     * A single instance shared by every user of the class. Callers draw from it rather than
     * creating their own.
     */
    public static final SecureRandom secureRandom;

    static {
        // decoded values are not used
        CipherHelper.decryptString("2BE47A5746490F1FC067E1E03EA25535E0984E76D6BBA7E0FBD70A2D05B3004D");
        CipherHelper.decryptString("59EF0D22334A0A6FC662E3E63AA55244949D4D76A1BFA3E38DD50D5406BF773A");
        // Assigned before generator and prime, though none of the three depends on the others.
        secureRandom = new SecureRandom();
        generator = BigInteger.valueOf(2L);
        // Parsed with radix 16. The string has no sign character, so the resulting BigInteger is
        // positive.
        prime = new BigInteger(
                "AC6BDB41324A9A9BF166DE5E1389582FAF72B6651987EE07FC3192943DB56050A37329CBB4A099ED8193E0757767A13DD52312AB4B03310DCD7F48A9DA04FD50E8083969EDB767B0CF6095179A163AB3661A05FBD5FAAAE82918A9962F0B93B855F97993EC975EEAA80D740ADBF4FF747359D041D5C33EA71D281E446B14773BCA97B43A23FB801676BD207A436C6481F1D2B9078717461A5B9D32E688F87748544523B524B0D57D5EA77A2775D2ECFA032CFBDBF52FB3786160279004E57AE6AF874E7303CE53299CCC041C7BC308D82A5698F3A8D0C38271AE35F8E9DBFBB694B5C803D89F7AE435DE236D525F54759B65E372FCD68EF20FA7111F9E4AFF73"
                , 16);
    }
}
