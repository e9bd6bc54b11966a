/*
 * Runs the token engine end to end on hand-built inputs. For the legacy-token cases, the code
 * helper sends HEADER and a state to OtpEngine.generateCode when there is no challenge, or to
 * a_2.encodeData when there is one; each returns a PairException whose code, first and context
 * fields the tests read. The activation cases build a static vector from TLV pieces, encrypt a
 * server payload with CryptoOps, then make a code from the activated token. Error cases assert the
 * exact negative code.
 */
package app.crypto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.crypto.cipher.CipherHelper;
import app.error.PairException;
import e.e.a.c.a_2;
import e.otp.sdk.core.engine.CryptoOps;
import e.otp.sdk.core.model.TokenMessage;
import e.otp.sdk.core.result.ActivationCompleteResult;
import e.otp.sdk.core.result.PinChangeResult;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

/** Activation of an extended token (a_2.completeActivation, as UserRegistrar calls it), a PIN change (encodeRecordPair); codes of a legacy token (a_2's 56-byte header and state) through a_2.encodeData and OtpEngine.generateCode, as OtpGenerator calls them. */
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

    /**
     * A null challenge goes to generateCode with no PIN bytes (null, length 0); any other array
     * goes to encodeData as the challenge fields.
     */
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
        // The context field is the hex of the next state. Parsed back, its entry 1 has startTime
        // 1, and a code made from that state differs.
        byte[] next = CipherHelper.parseHex(first.context);
        assertEquals(1, a_2.parseFrameWithKey(HEADER, next).entry(1).startTime);
        assertNotEquals(first.first, code(next, 1, null).first);
    }

    @Test
    public void signatureCodeFollowsEachChallengeFieldAndRefusesBadOnes() {
        PairException signed = code(STATE, 2, new String[] {"1234", "5678"});
        assertEquals(0, signed.code);
        assertTrue(signed.first, signed.first.matches("[0-9A-F]{8}"));
        // Changing only the last character of the second field changes the 8-hex-digit code.
        assertNotEquals(signed.first, code(STATE, 2, new String[] {"1234", "5679"}).first);
        // A 17-character field gives -4039. Three fields for an entry that takes two give -4037.
        // Entry 3, which the header does not define, gives -4032.
        assertEquals(-4039, code(STATE, 2, new String[] {"12345678901234567", ""}).code);
        assertEquals(-4037, code(STATE, 2, new String[] {"1", "2", "3"}).code);
        assertEquals(-4032, code(STATE, 3, null).code);
    }

    @Test
    public void pinChangeKeepsTheCodesUnderTheNewPin() {
        byte[] header = HEADER.clone();
        header[23] = 0; // a PIN of 4 to 8 characters
        PinChangeResult changed = a_2.encodeRecordPair(header, STATE, "1234", "5678", "fp");
        assertEquals(0, changed.code);
        String before = OtpEngine.generateCode(header, STATE, 0, 1, "1234".getBytes(), 4, null, false, null, false, null, false, "fp", null, false, (byte) 0, false).first;
        // The old state with the old PIN and the new state with the new PIN give the same code,
        // while the old state with the new PIN gives another, so the PIN enters the code.
        assertEquals(before, OtpEngine.generateCode(header, changed.state, 0, 1, "5678".getBytes(), 4, null, false, null, false, null, false, "fp", null, false, (byte) 0, false).first);
        assertNotEquals(before, OtpEngine.generateCode(header, STATE, 0, 1, "5678".getBytes(), 4, null, false, null, false, null, false, "fp", null, false, (byte) 0, false).first);
    }

    /**
     * Tag and length take one byte each, so a value must stay under 256 bytes; write(int) keeps
     * only the low eight bits.
     */
    static void tlv(ByteArrayOutputStream out, int tag, byte... value) {
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    static byte[] entry(int index, String label, int flags, int mode, int length) {
        ByteArrayOutputStream e = new ByteArrayOutputStream();
        tlv(e, 18, (byte) 0); tlv(e, 19, (byte) 1); tlv(e, 20, (byte) index); tlv(e, 21, label.getBytes()); tlv(e, 22, (byte) 0);
        // Flags go out big-endian in four bytes: 0x7001 is written 00 00 70 01.
        tlv(e, 23, (byte) (flags >> 24), (byte) (flags >> 16), (byte) (flags >> 8), (byte) flags);
        tlv(e, 24, (byte) mode); tlv(e, 41, (byte) length); tlv(e, 42, (byte) 0); tlv(e, 43, (byte) 0); tlv(e, 44, (byte) 0);
        return e.toByteArray();
    }

    @Test
    public void activationOpensTheServersKeyAndLeavesAStateThatMakesCodes() throws Exception {
        byte[] seed = "static-seed-0001".getBytes();
        byte[] vector = vector(seed);
        // The server's message: the activation key under the seed and serial key, and the first bytes of its zero-block cipher.
        byte[] key = "activation-key-1".getBytes(), payload = new byte[40];
        // The serial key comes from the seed enciphered under a zero key, then derived with "ABC"
        // plus "1234567", the strings that tag 1 and message.serial carry.
        byte[] serialKey = CryptoOps.deriveKey(CryptoOps.cipher(true, new byte[16], seed, (byte) 1), "ABC1234567".getBytes());
        // The payload is 40 bytes: the enciphered key fills offsets 17 to 32, and the check bytes
        // fill 36 to 38.
        System.arraycopy(CryptoOps.cipher(true, serialKey, key, (byte) 1), 0, payload, 17, 16);
        System.arraycopy(CryptoOps.cipher(true, key, new byte[16], (byte) 1), 0, payload, 36, 3);
        TokenMessage message = new TokenMessage();
        message.type = 0; message.serial = "1234567"; message.nonce = "0123456789ABCDEF"; message.payload = CipherHelper.toHex(payload);

        ActivationCompleteResult done = a_2.completeActivation(message, CipherHelper.toHex(vector), "998877", (byte) 1, 0);
        assertEquals(0, done.code);
        assertEquals(4, done.status);
        assertTrue(done.reference, done.reference.matches("\\d{8,}"));
        // The activated token's data and state go straight into encodeData with an empty challenge
        // for entry 1, which the vector built with length 6, hence six digits.
        PairException otp = a_2.encodeData(done.tokenData, done.stateBytes, new String[0], null, 0, 1, "fp");
        assertEquals(0, otp.code);
        assertTrue(otp.first, otp.first.matches("\\d{6}"));

        // Flipping one bit of the check bytes makes the same activation fail with -4074.
        payload[36] ^= 1;
        message.payload = CipherHelper.toHex(payload);
        assertEquals(-4074, a_2.completeActivation(message, CipherHelper.toHex(vector), "998877", (byte) 1, 0).code);
    }

    /** The activation message's and static vector's checks: null, not hex, too short; a vector cut short or without its seed tag. */
    @Test
    public void parserRefusesBadMessagesAndVectors() {
        // null gives -4067; "XY" is not hex and gives -4068; "0102" decodes to only two bytes and
        // gives -4069.
        assertEquals(-4067, a_2.parseMessage(null).code);
        assertEquals(-4068, a_2.parseMessage("XY").code);
        assertEquals(-4069, a_2.parseMessage("0102").code);
        byte[] vector = vector(null);
        TokenMessage message = new TokenMessage();
        message.type = 0; message.serial = "1234567"; message.nonce = "0123456789ABCDEF"; message.payload = CipherHelper.toHex(new byte[40]);
        // Without the seed tag the vector gives -4003; cut to its first 60 bytes it gives -4002.
        assertEquals(-4003, a_2.completeActivation(message, CipherHelper.toHex(vector), "998877", (byte) 1, 0).code);
        assertEquals(-4002, a_2.completeActivation(message, CipherHelper.toHex(java.util.Arrays.copyOf(vector, 60)), "998877", (byte) 1, 0).code);
    }

    /** A static vector: header tags 1-16 (the seed, tag 2, only if given), one entry, the suffix (tag 60) and the master entry (tag 61). */
    static byte[] vector(byte[] seed) {
        ByteArrayOutputStream tags = new ByteArrayOutputStream();
        tlv(tags, 1, "ABC".getBytes());
        if (seed != null) tlv(tags, 2, seed);
        // Tags 3 to 16 except 13 each carry one byte: 4 for tag 4, 8 for tag 5, 1 for tags 6, 8
        // and 14, and 0 for the rest.
        for (int tag = 3; tag <= 16; tag++) if (tag != 13) tlv(tags, tag, (byte) (tag == 4 ? 4 : tag == 5 ? 8 : tag == 6 || tag == 8 || tag == 14 ? 1 : 0));
        tlv(tags, 17, entry(1, "ENTRYONE0001", 0x7001, 0, 6));
        tlv(tags, 60, (byte) 1);
        tlv(tags, 61, entry(100, "MASTER000000", 0x35000, 1, 8));
        byte[] vector = new byte[4 + tags.size()];
        // The four-byte prefix ends with the tag bytes' length as a 16-bit big-endian value; for
        // example, 300 bytes is written 0x01, 0x2C.
        vector[0] = 56; vector[1] = 8; vector[2] = (byte) (tags.size() >> 8); vector[3] = (byte) tags.size();
        System.arraycopy(tags.toByteArray(), 0, vector, 4, tags.size());
        return vector;
    }
}
