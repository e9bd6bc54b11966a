package app.crypto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.crypto.cipher.CipherHelper;
import app.error.PairException;
import e.e.a.c.a_2;
import org.junit.Test;

/** Codes of a legacy token (a_2's 56-byte header and state) through a_2.encodeData and OtpEngine.generateCode, as OtpGenerator calls them. */
public class OtpEngineTest {
    // Entry 1: event counter, response only, 6 digits. Entry 2: two challenge fields, 8 hex digits.
    static final byte[] HEADER = new byte[56], STATE = new byte[56];
    static {
        HEADER[0] = 56; HEADER[1] = 7; HEADER[21] = 27; HEADER[23] = 15; HEADER[24] = 4; HEADER[26] = 3; HEADER[28] = 10;
        System.arraycopy("ABC".getBytes(), 0, HEADER, 2, 3);
        HEADER[33] = 0x68; HEADER[34] = 0x01; HEADER[36] = 6; HEADER[38] = 1;
        HEADER[41] = 0x03; HEADER[42] = 0x50; HEADER[45] = 8; HEADER[47] = 1; HEADER[48] = 2; HEADER[49] = 1;
        STATE[0] = 7; STATE[1] = 1;
        System.arraycopy("1234567".getBytes(), 0, STATE, 2, 7);
        for (int i = 0; i < 16; i++) STATE[10 + i] = (byte) (0x40 + i);
    }

    static PairException code(byte[] state, int entry, String[] challenge) {
        return challenge == null ? OtpEngine.generateCode(HEADER, state, 0, entry, null, 0, null, false, null, false, null, false, "fp", null, false, (byte) 0, false)
                : a_2.encodeData(HEADER, state, challenge, null, 0, entry, "fp");
    }

    @Test
    public void eventCodeRepeatsForTheSameStateAndMovesOnWithTheReturnedOne() throws Exception {
        PairException first = code(STATE, 1, null);
        assertEquals(0, first.code);
        assertTrue(first.first, first.first.matches("\\d{6}"));
        // Whoever holds the same state (the server) computes the same code.
        assertEquals(first.first, code(STATE, 1, null).first);
        byte[] next = CipherHelper.parseHex(first.context);
        assertEquals(1, a_2.parseFrameWithKey(HEADER, next).entry(1).startTime);
        assertNotEquals(first.first, code(next, 1, null).first);
    }

    @Test
    public void signatureCodeFollowsEachChallengeFieldAndRefusesBadOnes() {
        PairException signed = code(STATE, 2, new String[] {"1234", "5678"});
        assertEquals(0, signed.code);
        assertTrue(signed.first, signed.first.matches("[0-9A-F]{8}"));
        assertNotEquals(signed.first, code(STATE, 2, new String[] {"1234", "5679"}).first);
        assertEquals(-4039, code(STATE, 2, new String[] {"12345678901234567", ""}).code);
        assertEquals(-4037, code(STATE, 2, new String[] {"1", "2", "3"}).code);
        assertEquals(-4032, code(STATE, 3, null).code);
    }
}
