/*
 * Runs the client half of SRP-6a on a fixed test vector. SrpSession is first initialized with the
 * group and generator. buildResponse then takes the server value B, the client values A and a, the
 * salt, the user and the password, and must yield the listed premaster secret and its SHA-1
 * digest. A second test checks the error statuses returned before initialization and for a server
 * value that is zero modulo N.
 */
package app.protocol.srp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.crypto.cipher.CipherException;
import app.crypto.cipher.CryptoResult;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import org.bouncycastle.util.BigIntegers;
import org.junit.Test;

/** The client side of SRP-6a against the RFC 5054 appendix B test vector (1024-bit group, SHA-1). */
public class SrpSessionTest {
    /**
     * Spaces are stripped so the constants can be written in groups of eight hex digits, and
     * radix-16 parsing of an unsigned string always gives a non-negative value.
     */
    static BigInteger hex(String s) {
        return new BigInteger(s.replace(" ", ""), 16);
    }

    static final BigInteger N = hex("EEAF0AB9 ADB38DD6 9C33F80A FA8FC5E8 60726187 75FF3C0B 9EA2314C 9C256576"
            + "D674DF74 96EA81D3 383B4813 D692C6E0 E0D5D8E2 50B98BE4 8E495C1D 6089DAD1 5DC7D7B4 6154D6B6"
            + "CE8EF4AD 69B15D49 82559B29 7BCF1885 C529F566 660E57EC 68EDBC3C 05726CC0 2FD4CBF4 976EAA9A"
            + "FD5138FE 8376435B 9FC61D2F C0EB06E3");
    /**
     * asUnsignedByteArray drops the extra sign byte that BigInteger would add when the top bit is
     * one, so the salt is exactly the listed bytes.
     */
    static final byte[] SALT = BigIntegers.asUnsignedByteArray(hex("BEB25379 D1A8581E B5A72767 3A2441EE"));
    static final BigInteger A_PRIVATE = hex("60975527 035CF2AD 1989806F 0407210B C81EDC04 E2762A56 AFD529DD DA2D4393");
    static final BigInteger A = hex("61D5E490 F6F1B795 47B0704C 436F523D D0E560F0 C64115BB 72557EC4 4352E890"
            + "3211C046 92272D8B 2D1A5358 A2CF1B6E 0BFCF99F 921530EC 8E393561 79EAE45E 42BA92AE ACED8251"
            + "71E1E8B9 AF6D9C03 E1327F44 BE087EF0 6530E69F 66615261 EEF54073 CA11CF58 58F0EDFD FE15EFEA"
            + "B349EF5D 76988A36 72FAC47B 0769447B");
    static final BigInteger B = hex("BD0C6151 2C692C0C B6D041FA 01BB152D 4916A1E7 7AF46AE1 05393011 BAF38964"
            + "DC46A067 0DD125B9 5A981652 236F99D9 B681CBF8 7837EC99 6C6DA044 53728610 D0C6DDB5 8B318885"
            + "D7D82C7F 8DEB75CE 7BD4FBAA 37089E6F 9C6059F3 88838E7A 00030B33 1EB76840 910440B1 B27AAEAE"
            + "EB4012B7 D7665238 A8E3FB00 4B117B58");
    static final BigInteger PREMASTER = hex("B0DC82BA BCF30674 AE450C02 87745E79 90A3381F 63B387AA F271A10D 233861E3"
            + "59B48220 F7C4693C 9AE12B0A 6F67809F 0876E2D0 13800D6C 41BB59B6 D5979B5C 00A172B4 A2A5903A"
            + "0BDCAF8A 709585EB 2AFAFA8F 3499B200 210DCC1F 10EB3394 3CD67FC8 8A2F39A4 BE5BEC4E C0A3212D"
            + "C346D7E4 74B29EDE 8A469FFE CA686E5A");
    static final byte[] USER = "alice".getBytes(StandardCharsets.UTF_8);
    static final byte[] PASSWORD = "password123".getBytes(StandardCharsets.UTF_8);

    @Test
    public void premasterSecretMatchesRfc5054() throws Exception {
        SrpSession session = new SrpSession();
        // initialize must come before buildResponse: the second test shows that without it, an
        // error status comes back instead of a result.
        session.initialize(N, BigInteger.valueOf(2), (byte) 2, new SecureRandom());
        CryptoResult result = session.buildResponse(B, A, A_PRIVATE, SALT, USER, PASSWORD);
        // Status 0 is success; the premaster secret itself is read from the session's sharedSecret
        // field, while result.data holds only its digest.
        assertEquals(0, result.status);
        assertEquals(PREMASTER, session.sharedSecret);
        // The digest covers the premaster's minimal big-endian bytes with no sign byte, so hashing
        // toByteArray instead would differ whenever the top bit is set.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(BigIntegers.asUnsignedByteArray(PREMASTER)), result.data);
    }

    @Test
    public void rejectsUseBeforeInitializeAndAServerValueOfZero() {
        SrpSession session = new SrpSession();
        // Before initialize, buildResponse reports -4259 as a status, whereas verify below throws
        // a CipherException that carries the same code.
        assertEquals(-4259, session.buildResponse(B, A, A_PRIVATE, SALT, USER, PASSWORD).status);
        try {
            session.verify(new byte[32], new byte[32], A, new byte[32]);
            fail();
        } catch (Exception e) {
            // The cast makes any exception other than CipherException fail the test with a
            // ClassCastException.
            assertEquals(-4259, ((CipherException) e).code);
        }
        session.initialize(N, BigInteger.valueOf(2), (byte) 2, new SecureRandom());
        // N is passed as the server value B; it is zero modulo N, so the rejection with -4233
        // requires the check to catch B mod N equal to zero, not only a literal zero.
        assertEquals(-4233, session.buildResponse(N, A, A_PRIVATE, SALT, USER, PASSWORD).status);
    }
}
