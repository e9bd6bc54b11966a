/*
 * Turns a parsed token context into one-time passcodes. generateCode and generateOtp both call
 * checkAndPrepare, which parses frames A and B into a Token, reloads the selected entry's key from
 * a nonce and checks the PIN, salts and challenge, which it reduces to a values array. computeCode
 * then packs counter, time, message and salt bytes into a 16-byte buffer, chains them through
 * mixKeyState, and shapes digits with truncateDigest, formatBytes, splitDigits and
 * appendCheckDigit. Key arrays, the entry counter and entry flags are changed in place on the
 * shared Token, so every caller clears it once the result has been built. Results come back as
 * code-carrying objects holding status, the re-serialized context and the passcode strings.
 */
package app.crypto2;

import app.crypto.cipher.CipherHelper;
import app.error2.CodedException;
import app.error.NonceException;
import app.error.PairException;
import app.error.TextException;
import app.util.text.StringHelper;
import e.e.a.c.a_2;
import e.otp.sdk.core.engine.PinManager;
import e.otp.sdk.core.engine.TokenEntry;
import e.otp.sdk.core.model.EntryFlags;
import e.otp.sdk.core.model.Token;
import e.otp.sdk.core.model.TokenException;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds only static members; every piece of mutable state travels in the Token passed from call to
 * call.
 */
public final class OtpEngine {

    // The comments below keep the engine's own names for the model's fields. Entry (session): salt/nonce = rangeStart/
    // rangeEnd, counter/limit = codeLength/extraLength, kind = algorithm, version = index, retries = variant, compressed =
    // enabled, verified = tag22Flag, expired = tag43Flag, endTime = expiryTime. Keys (state.state): keyA/keyB = workKey/
    // secretKey, keyC/keyD = reserveKey/reserveSecret, digest/digestCopy = activationKey/activationSecret, rounds =
    // activationCounter, counted = bindingRequired. Options (state.spec): trusted = suffixEnabled, shift = decimalDigits,
    // reset = tag15Flag, name = serial. Flags (opts): see EntryFlags.

    public static final int[] substitutionTable = {146, 130, 85, 35, 144, 113, 34, 99, 55, 37, 254, 255, 250, 251, 252, 253, 89, 83, 6,
            68, 121, 117, 136, 19, 100, 54, 239, 234, 235, 236, 237, 238, 52, 70, 53, 33, 87, 39, 32, 101, 119, 3, 218,
            219, 220, 221, 222, 223, 16, 120, 129, 73, 132, 1, 50, 150, 17, 2, 203, 204, 205, 206, 207, 202, 4, 36, 0,
            84, 69, 114, 135, 9, 115, 131, 188, 189, 190, 191, 186, 187, 118, 152, 18, 66, 56, 51, 148, 5, 145, 134,
            173, 174, 175, 170, 171, 172, 40, 57, 104, 71, 21, 86, 96, 23, 153, 7, 158, 159, 154, 155, 156, 157, 38, 24,
            80, 116, 147, 137, 112, 97, 49, 88, 143, 138, 139, 140, 141, 142, 22, 105, 48, 8, 67, 133, 103, 98, 149, 72,
            122, 123, 124, 125, 126, 127, 82, 102, 20, 41, 25, 151, 81, 64, 128, 65, 107, 108, 109, 110, 111, 106, 229,
            244, 163, 178, 193, 208, 233, 248, 167, 182, 92, 93, 94, 95, 90, 91, 245, 164, 179, 194, 209, 224, 249, 168,
            183, 198, 77, 78, 79, 74, 75, 76, 165, 180, 195, 210, 225, 240, 169, 184, 199, 214, 62, 63, 58, 59, 60, 61,
            181, 196, 211, 226, 241, 160, 185, 200, 215, 230, 47, 42, 43, 44, 45, 46, 197, 212, 227, 242, 161, 176, 201,
            216, 231, 246, 26, 27, 28, 29, 30, 31, 213, 228, 243, 162, 177, 192, 217, 232, 247, 166, 11, 12, 13, 14, 15,
            10};

    /**
     * Builds a passcode like generateCode with time set and a zero schedule value, then offsets
     * its digits with a second number that a_2.deriveCode derives from the password. The PIN is
     * always checked (null becomes the empty string) and salts and challenge are off. The returned
     * TextException carries the code, status, serialized context and the combined string.
     */
    public static TextException generateOtp(byte[] A, byte[] B, long time_offset, int session_ID, byte[] key_parameters, int magic, byte[] pre_key, boolean use_pre_key, String PIN, String password)
    {
        try
        {
            // --------------------------------------------------------------------------------------------
            // set magic

            PinManager.checkInput(null, magic);

            // --------------------------------------------------------------------------------------------
            // check

            CodeResult tmp = checkAndPrepare(A, B, session_ID, null, magic, pre_key, use_pre_key, PIN == null ? "" : PIN, true, null, false, null, false, password, (byte) 0, false);
            // errorResult serializes the Token, so it runs before tmp.state.clear(); every failure
            // path below keeps that order.
            if (tmp.code != 0) { TextException r = errorResult(tmp.code, tmp.state, null, tmp.extraCode); tmp.state.clear(); return r; }

            // --------------------------------------------------------------------------------------------
            // configuration

            Token state = tmp.state;
            TokenEntry session = state.entry(session_ID);

            // check

            if (!a_2.hasFlaggedEntries(state, session.primary)) { TextException r = errorResult(-4063, state, null, 0); tmp.state.clear(); return r; }
            byte kind = a_2.classifyType(session);
            // Types 5, and type 3 when the entry has more than one salt slot, are also rejected
            // with -4063.
            if (kind == 5 || (kind == 3 && session.mode > 1)) { TextException r = errorResult(-4063, state, null, 0); tmp.state.clear(); return r; }
            // A password is required here even when the options do not demand a suffix.
            if (CipherHelper.isNullOrEmpty(password)) { TextException r = errorResult(-4064, state, null, 0); tmp.state.clear(); return r; }

            // --------------------------------------------------------------------------------------------
            // generate

            PairException r1 = computeCode(state, session_ID, tmp.values, password, time_offset, true, (byte) 0);
            String E = null;
            if (tmp.code == 0)
            {
                // P is the passcode from computeCode, ending in a check digit when the entry's
                // tag43Flag is set.
                String P = r1.first;
                TokenEntry current = state.entry(session_ID);
                // The four bytes from a_2.deriveCode are read as an unsigned big-endian number;
                // any other length makes bytesToLong throw, which ends as -4999.
                long magic_2 = SplitResult.bytesToLong(a_2.deriveCode(state, current, password, true));
                String MAGIC = Long.toString(magic_2);
                // Left-pads MAGIC with zeros to options.bits0to3 digits. Longer values are left
                // unchanged.
                if (state.spec.decimalDigits != 0) { int tmp2 = state.spec.decimalDigits - MAGIC.length(); if (tmp2 > 0) for (int i = 0; i < tmp2; i = i + 1) MAGIC = "0" + MAGIC; }
                // With tag43Flag the last character of P is its check digit, so only the
                // characters before it are used as addends and copied into the result.
                int modulo = current.tag43Flag ? P.length() - 1 : P.length();
                String T = "";
                // Each MAGIC digit is added modulo 10 to a P digit, cycling through P when MAGIC
                // is longer; P digits are read as hex for type 1. Example: MAGIC "1234", P "987"
                // (modulo 3) uses z = 0,1,2,0 and gives 0,0,0,3, so T = "0003". A modulo of 0
                // makes i % modulo throw, which ends as -4999.
                for (int i = 0; i < MAGIC.length(); i = i + 1) { int z = i < modulo ? i : (i % modulo); int tmp2 = (current.algorithm == 1 ? Integer.parseInt(P.substring(z, z+1), 16) : Integer.parseInt(P.substring(z, z+1))); T = T + ((MAGIC.charAt(i) - 48 + tmp2) % 10); }
                // The result is the offset digits followed by P without its old check digit, with
                // a fresh check digit computed over the whole string.
                E = appendCheckDigit(current, T + P.substring(0, modulo));
                // Set before errorResult below, so the serialized context returned to the caller
                // records the flag.
                state.state.bindingRequired = true;
            }
            // On success E holds the combined code; the serialization here also captures the
            // counter and keys updated by computeCode.
            TextException result = errorResult(tmp.code, state, E, 0);
            tmp.state.clear();
            return result;
        }
        catch (TokenException e)
        {
            // A TokenException reports only its code, without status or serialized context.
            return new TextException(e.code);
        }
        catch (Exception ex)
        {
            // Any other exception, including index and number-format errors from the digit
            // handling, is reported as -4999.
            return new TextException(-4999, ex);
        }
    }

    /**
     * Passes every argument to checkAndPrepare, then runs computeCode with time set to false. The
     * PairException carries the code, status, serialized context and extra code, and on success
     * also the passcode and the second digit group.
     */
    public static PairException generateCode(byte[] A, byte[] B, long time_offset, int session_ID, byte[] key_parameters, int magic, byte[] pre_key, boolean use_pre_key, String PIN, boolean use_PIN, String[] session_salts, boolean use_session_salts, String password, String challenge, boolean salt_xor, byte check_n_bits_external, boolean use_checksum)
    {
        PairException r1; 

        try
        {
            // --------------------------------------------------------------------------------------------
            // set magic

            PinManager.checkInput(key_parameters, magic);

            // --------------------------------------------------------------------------------------------
            // check

            CodeResult tmp = checkAndPrepare(A, B, session_ID, key_parameters, magic, pre_key, use_pre_key, PIN, use_PIN, session_salts, use_session_salts, challenge, salt_xor, password, check_n_bits_external, use_checksum);
            // Failures still return the status and the serialized context of the parsed Token.
            if (tmp.code != 0)
            {
                r1 = new PairException(tmp.code, tmp.state.state.status, CipherHelper.toHex(a_2.serialize(tmp.state)), tmp.extraCode, null, null);
                tmp.state.clear();
                return r1;
            }

            // --------------------------------------------------------------------------------------------
            // generate

            r1 = computeCode(tmp.state, session_ID, tmp.values, password, time_offset, false, check_n_bits_external);
            
            // computeCode has already serialized the Token into r1, so clearing it afterwards does
            // not affect the result.
            tmp.state.clear(); 
        }
        catch (TokenException tmp_exception)
        {
            // A TokenException yields only its code.
            r1 = new PairException(tmp_exception.code);
        }
        catch (Exception tmp_exception)
        {
            // Other exceptions map to -4999 together with the exception.
            r1 = new PairException(-4999, tmp_exception);
        }
        return r1;
    }

    /**
     * Parses the context, refreshes the key of the selected entry and validates the inputs,
     * returning a CodeResult whose values array is what computeCode mixes in as salt. Failures
     * inside the checks block only set ret; the checksum and schedule-bits tests after it run last
     * and override any earlier code.
     */
    public static CodeResult checkAndPrepare(byte[] A, byte[] B, int session_ID, byte[] key_parameters, int magic, byte[] pre_key, boolean use_pre_key, String PIN, boolean use_PIN, String[] session_salts, boolean use_session_salts, String challenge, boolean salt_xor, String password, byte check_n_bits_external, boolean use_checksum) throws TokenException
    {
        String[] values = session_salts;

        // --------------------------------------------------------------------------------------------
        // Load context

        Token state;
        // With a pre-key, A and B are validated first and the pre-key must be exactly 16 bytes:
        // null throws -4007 and any other length throws -4008.
        if (use_pre_key)
        {
            a_2.validateInputs(A, B);
            boolean e1 = pre_key == null;
            boolean e2 = !e1 && pre_key.length != 16;
            if (e1 || e2) throw new TokenException(e1 ? -4007 : -4008);
            state = a_2.parseFrameWithKey(A, B);
            // An unparseable context is returned as -4031 without touching any key.
            if (!state.isValid()) return new CodeResult(-4031, state, null, 0);
            // The pre-key is handed to PinManager.deriveKeyStream right after a successful parse,
            // before the entry checks.
            PinManager.deriveKeyStream(state, null, 0, null, 0, pre_key, null);
        }
        else
        {
            state = a_2.parseFrameWithKey(A, B);
            if (!state.isValid()) return new CodeResult(-4031, state, null, 0);
        }

        // --------------------------------------------------------------------------------------------
        // Configuration

        if (!(session_ID == 100 || (session_ID > 0 && session_ID <= state.entryCount))) return new CodeResult(-4032, state, null, 0);
        
        // Only IDs 1 to entryCount, or the special ID 100, reach this point; any other ID was
        // returned as -4032.
        TokenEntry session = state.entry(session_ID);

        // A disabled entry fails with -4033; when the options demand a suffix, a missing password
        // fails with -4064.
        if (!session.enabled) return new CodeResult(-4033, state, null, 0);
        if (state.spec.suffixEnabled && CipherHelper.isNullOrEmpty(password)) return new CodeResult(-4064, state, null, 0);
        
        // generate nonce

        byte[] nonce;
        // The pre-key is copied because the nonce is wiped after use, and wiping the caller's
        // array would destroy the pre-key.
        if (use_pre_key) 
        {
            nonce = new byte[16];
            System.arraycopy(pre_key, 0, nonce, 0, 16);
        }
        else   
        { 
            // Without a pre-key the nonce comes from KeyDerivation.deriveNonce; a nonzero code is
            // returned along with its extra code.
            NonceException e1 = KeyDerivation.deriveNonce(key_parameters, magic, state, password); 
            if (e1.code != 0) return new CodeResult(e1.code, state, null, e1.extraCode);
            // Cloned so the wipe below does not clear the array owned by the NonceException.
            nonce = SplitResult.cloneBytes(e1.nonce); 
        }

        // reset the session key from the nonce

        byte[] SLE0_tmp = state.state.workKey; 
        // Key pair selection: primary entries use the reserve pair, ID 100 uses the activation
        // pair, all others the work pair. mixKeyState makes the same choice, so the key refreshed
        // here is the one it later uses.
        byte[] SLE1_tmp = state.state.secretKey;
        if (session.primary) { SLE0_tmp = state.state.reserveKey; SLE1_tmp = state.state.reserveSecret; }
        else if (session.index == 100) { SLE0_tmp = state.state.activationKey; SLE1_tmp = state.state.activationSecret; }
        // The nonce is decrypted under the pair's second key, and its first 16 bytes overwrite the
        // first key in place, so the Token now holds the refreshed key for computeCode.
        byte[] off = CipherHelper.decrypt((byte) 3, (byte) 2, nonce, null, SLE1_tmp).data;
        System.arraycopy(off, 0, SLE0_tmp, 0, 16);
        CipherHelper.wipe(off);
        // Both temporaries are wiped once the key has been written.
        CipherHelper.wipe(nonce);

        // --------------------------------------------------------------------------------------------
        // some checks

        CodeResult ret;
        // Labeled block: each failed check sets ret and breaks out, so control always reaches the
        // checksum and schedule-bits tests below.
        checks:
        {
            // Variant 2 entries need a PIN or salts and fail with -4034 when neither is used.
            if (session.variant == 2 && !use_PIN && !use_session_salts) { ret = new CodeResult(-4034, state, null, 0); break checks; }
            // Variant 3 entries need the same but fail with -4038.
            if (session.variant == 3 && !use_PIN && !use_session_salts) { ret = new CodeResult(-4038, state, null, 0); break checks; }

            String[] r;
            if (use_PIN)
            {
                // A requested PIN must be present (-4034), have a length within slot 0's range
                // (-4035) and pass isValidFormat (-4044).
                if (PIN == null) { ret = new CodeResult(-4034, state, null, 0); break checks; }
                // session.rangeStart[k] is the minimum length and session.rangeEnd[k] the maximum length
                // for slot k. The PIN uses slot 0.
                if (PIN.length() < session.rangeStart[0] || PIN.length() > session.rangeEnd[0]) { ret = new CodeResult(-4035, state, null, 0); break checks; }
                // The PIN only becomes the values array when salts are off; when both are used,
                // the salts take its place.
                if (!isValidFormat(session, PIN)) { ret = new CodeResult(-4044, state, null, 0); break checks; }
                r = new String[] { PIN };
            }
            else r = null;

            // When salts are off, values becomes the one-element PIN array or null.
            if (use_session_salts)
            {
                // Salts must be present (-4036) and may not exceed the entry's slot count (-4037).
                if (session_salts == null) { ret = new CodeResult(-4036, state, null, 0); break checks; }
                if (session_salts.length > session.mode) { ret = new CodeResult(-4037, state, null, 0); break checks; }
                // In XOR mode all salts are checked for characters, joined and reduced by
                // digestShort to one 16-character hex value.
                if (salt_xor)
                {
                    int a = 0;
                    for (int i = 0; i < session_salts.length; i = i + 1) 
                    {
                        String b = session_salts[i];
                        if (b == null) { ret = new CodeResult(-4038, state, null, 0); break checks; }
                        // Each salt may hold at most 32000 characters.
                        if (b.length() > 32000) { ret = new CodeResult(-4039, state, null, 0); break checks; }
                        for (int j = 0; j < b.length(); j = j + 1) 
                        {
                            char d = b.charAt(j);
                            // Allowed characters: space, '%' through '?', 'A' to 'Z', '_' and 'a'
                            // to 'z'; anything else fails with -4044.
                            if (d < ' ' || d > ' ' && d < '%' || d > '?' && d < 'A' || d > 'Z' && d < '_' || d > '_' && d < 'a' || d > 'z') { ret = new CodeResult(-4044, state, null, 0); break checks; }
                        } 
                        a = a + b.length();
                    }
                    // If every salt is empty no salt value is passed on at all. Example: salts
                    // "AB" and "CD" become digestShort("ABCD").
                    if (a == 0) values = null;
                    else 
                    {
                        StringBuffer q = new StringBuffer();
                        for (int i = 0; i < session_salts.length; i = i + 1) q.append(session_salts[i]);
                        // Order matters: the salts are joined in array order before hashing.
                        values = new String[] { digestShort(q.toString()) };
                    }
                }
                else
                {
                    // In slot mode values stays the caller's array; each slot is checked against
                    // its own length range and format.
                    boolean s = false; // previous salt was empty
                    for (int k = 0; k < session.mode; k = k + 1) 
                    {
                        if (k < session_salts.length) 
                        {
                            String y = session_salts[k];
                            if (y == null) { ret = new CodeResult(-4038, state, null, 0); break checks; }
                            // A slot outside its range fails with -4039, so an empty salt is only
                            // accepted when the slot's minimum length is 0.
                            if (y.length() < session.rangeStart[k] || y.length() > session.rangeEnd[k]) { ret = new CodeResult(-4039, state, null, 0); break checks; }
                            if (!isValidFormat(session, y)) { ret = new CodeResult(-4044, state, null, 0); break checks; }
                            // Once a salt is empty no later one may be filled. Example: {"12", "",
                            // "34"} fails with -4065 at the third slot, while {"12", "", ""}
                            // passes.
                            if (s && !CipherHelper.isNullOrEmpty(y)) { ret = new CodeResult(-4065, state, null, 0); break checks; }
                            s = CipherHelper.isNullOrEmpty(y);
                        } 
                        else if (session.rangeStart[k] > 0) { ret = new CodeResult(-4037, state, null, 0); break checks; }
                    }
                }
            } 
            else values = r;

            // check challenge

            if (challenge != null)
            {
                // Challenges longer than 1024 characters fail with -4045.
                if (challenge.length() > 1024) { ret = new CodeResult(-4045, state, null, 0); break checks; }
                StringBuffer r2 = new StringBuffer();
                // The upper-cased challenge is followed by the first value (PIN, first salt or
                // salt digest), and the digest of that string replaces values.
                r2.append(challenge.toUpperCase());
                if (values != null && values.length != 0) 
                    r2.append(values[0]);
                
                String[] r3 = new String[1];
                r3[0] = digestShort(r2.toString());
                values = r3;
            }

            ret = new CodeResult(0, state, values, 0);
        }

        // A checksum request needs bit25 in the entry flags; otherwise -4080 replaces whatever the
        // checks produced.
        if (use_checksum && !session.flags.bit25) return new CodeResult(-4080, state, null, 0);

        // The schedule bits must lie in 0 to 7; otherwise -4081 replaces the result.
        if (check_n_bits_external >= 0 && check_n_bits_external <= 7) return ret;

        return new CodeResult(-4081, state, null, 0);
    }

    /**
     * Splits the digit string into the passcode (head) and the second group (tail). Example:
     * "12345678" with codeLength 6 and extraLength 2 gives head "123456" and tail "78" normally,
     * and head "345678" with tail "12" when bit31 is set. An output shorter than these lengths
     * throws StringIndexOutOfBoundsException.
     */
    public static SplitResult splitDigits(TokenEntry session, String output)
    {
        EntryFlags opts = session.flags;
        String first, second;
        int pos_a = session.codeLength, pos_b = session.extraLength;
        // With bit31 the extra group leads the string; otherwise the code digits lead.
        if (opts.bit31 == true) {
            first = output.substring(0, pos_b);
            second = output.substring(pos_b);
        }
        else
        {
            second = output.substring(0, pos_a);
            first = output.substring(pos_a);
        }
        return new SplitResult(second, first);
    }

    /**
     * Derives the passcode for one entry. It first tunes the entry flags, optionally re-derives
     * the work key, then fills C_8 with key-mixed, counter and time material. It builds a stream
     * from that buffer and the salts and chains the stream through mixKeyState into C_8.
     * truncateDigest and the type-specific formatting then produce digit text, with an optional
     * checksum and check digit added last. The entry's counter and expiry time, its flags and the
     * Token's key arrays are changed in place, and the result embeds the re-serialized Token.
     */
    public static PairException computeCode(Token state, int session_ID, String[] salt, String password, final long time_offset, boolean time, byte SCHEDULE_N_BITS)
    {
        // check

        TokenEntry session = state.entry(session_ID);
        { EntryFlags opts = session.flags;
        // With xorFirst alone, only C_8[0..4) takes salt bytes. Type 0/3 packs two hex digits per
        // byte, so a slot allowing more than 8 digits also needs xorSecond. Types 1/2 use one byte
        // per character, so even both halves hold only 8, and they switch to packed mode with pad
        // nibbles of 13. These writes change session.flags for every later call on this context.
        if (!opts.bit22 && opts.bit16) { boolean ex = false; for (int i = 0; i < session.mode; i = i + 1) { if (session.rangeEnd[i] > 8)  { ex = true; break; } } if (ex) { long local_alpha = opts.bits18to19; if ((local_alpha == 0 || local_alpha == 3) && !opts.bit17) { opts.bit17 = true; opts.bit14 = true; } else if (local_alpha == 1 || local_alpha == 2) { if (opts.bit17) 
        {
            opts.bit22 = true; opts.bits20to21 = 1; opts.bit14 = true; opts.bits4to7 = 13; opts.bits16to19 = 13;
        } } } } }

        // handle RESET

        if (!session.primary && session.index != 1 && session.index != 100 && (state.spec.tag15Flag || state.spec.suffixEnabled))
        {
            // Re-derivation applies only to entries that are neither primary nor ID 1 or 100; for
            // these the selected pair is the work pair, so the new key is the one mixKeyState will
            // use.
            byte[] SLE0_trivial; 
            // Suffix mode encrypts the first 10 label characters followed by the activation
            // counter padded to two digits (7 gives "07"; 100 and above give three digits) under
            // the work key.
            if (state.spec.suffixEnabled)
            {
                StringBuffer tmp = new StringBuffer();
                tmp.append(session.label.substring(0, 10));
                if (state.state.activationCounter < 10) tmp.append('0');
                tmp.append(state.state.activationCounter);
                SLE0_trivial = CipherUtil.encryptPadded(state.state.workKey, tmp.toString().getBytes());
            }
            else
            {
                // Otherwise the digest input is 38 bytes: 16 key bytes, 10 serial bytes and 12
                // label bytes. A serial or label with fewer bytes makes write throw
                // IndexOutOfBoundsException.
                ByteArrayOutputStream st1 = new ByteArrayOutputStream();
                st1.write(state.state.workKey, 0, 16);
                st1.write(state.spec.serial.getBytes(), 0, 10);
                st1.write(session.label.getBytes(), 0, 12);
                byte[] off = st1.toByteArray();
                SLE0_trivial = CipherHelper.digest((byte) 3, off).data;
                st1.reset();
                CipherHelper.wipe(off);
            }
            // Only the first 16 result bytes replace the work key.
            System.arraycopy(SLE0_trivial, 0, state.state.workKey, 0, 16);
            CipherHelper.wipe(SLE0_trivial);
        }

        // MESSAGE may be null; every use below checks for that. When present, the XOR steps read
        // at least four bytes from it.
        byte[] MESSAGE =  a_2.deriveCode(state, session, password, time); 

        // add counter

        byte[] C_8 = new byte[16]; // passcode

        // Despite its name this is a count of seconds: current epoch seconds plus the caller's
        // offset.
        long timeMillis = (System.currentTimeMillis() / 1000) + time_offset;

        { EntryFlags opts = session.flags; if (!opts.bit28) { if (opts.bit25) { byte[] SLE2; SLE2 = new byte[8]; SLE2[7] = SCHEDULE_N_BITS; mixKeyState(state, session, C_8, SLE2, true); }
        // Skipped entirely with bit28. Otherwise, with bit25 a block whose last byte is the
        // schedule bits is first mixed into C_8, then the first four MESSAGE bytes are XORed into
        // bytes 4 to 7.
        if (MESSAGE != null) { byte[] SLE2; SLE2 = new byte[4]; System.arraycopy(C_8, 4, SLE2, 0, 4); xorInto(SLE2, MESSAGE, 0, 4); System.arraycopy(SLE2, 0, C_8, 4, 4); }
        // With bit14, bit15 and bit10 all set, the first eight bytes of C_8 are mixed once more
        // before the time and counter steps.
        if (opts.bit14 && opts.bit15 && opts.bit10) { byte[] SLE2; SLE2 = new byte[8]; System.arraycopy(C_8, 0, SLE2, 0, 8); mixKeyState(state, session, C_8, SLE2, true); } } }

        byte bcd;
        // Date mode stores each field as two decimal digits in the two nibbles: years since 1900,
        // month 1 to 12, day, hour, and the hour split into 100 units of 36 seconds.
        if (session.flags.bit31) // BCD-encoded UTC date and time
        {
            byte[] SLE3 = new byte[8];
            Calendar oGregorian = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date oReference = new Date(timeMillis * 1000);
            oGregorian.setTime(oReference);
            int t1 = (oGregorian.get(Calendar.YEAR) - 1900);
            int t2 = (oGregorian.get(Calendar.MONTH) + 1);
            int t3 = oGregorian.get(Calendar.DAY_OF_MONTH);
            int t4 = oGregorian.get(Calendar.HOUR_OF_DAY);
            // Example: 30 minutes 0 seconds gives 1800 / 36 = 50, stored as 0x50.
            int t5 = (oGregorian.get(Calendar.MINUTE) * 60 + oGregorian.get(Calendar.SECOND)) / 36;
            SLE3[3] = (byte) (t1 % 10 + ((t1 / 10) << 4));
            SLE3[4] = (byte) (t2 % 10 + ((t2 / 10) << 4));
            SLE3[5] = (byte) (t3 % 10 + ((t3 / 10) << 4));
            SLE3[6] = (byte) (t4 % 10 + ((t4 / 10) << 4));
            SLE3[7] = (byte) (t5 % 10 + ((t5 / 10) << 4));
            // bit10 overwrites bytes 4 to 7 with month, day, hour and fraction, replacing any
            // MESSAGE XOR; bit24 copies three zero bytes and the year into bytes 0 to 3.
            if (session.flags.bit10) System.arraycopy(SLE3, 4, C_8, 4, 4);
            if (session.flags.bit24) System.arraycopy(SLE3, 0, C_8, 0, 4);
            if (session.flags.bits24And10) C_8[7] = C_8[6];
            // The final byte becomes the digit handed to truncateDigest, which stores it in
            // notes[6] in date mode.
            bcd = C_8[7];
        }
        else
        {
            // Counter mode: startTime is advanced to the next value (4294967295 wraps to 0) and
            // written back to the entry, so the serialized context records it.
            if (session.flags.bit13)
            {
                // increment the session counter, wrapping at 2^32

                long counter = session.startTime + 1; if (counter == 4294967296L) counter = 0;
                // With bit27 or bit28 the counter is not XORed here; those paths write it into the
                // stream instead.
                if (!session.flags.bit27 && !session.flags.bit28) xorInto(C_8, SplitResult.longToBytes(counter), 0, 4);
                session.startTime = counter;
            }

            if (session.flags.bit15)
            {
                byte[] code = C_8;
                EntryFlags options = session.flags;

                // bits0to3 picks the time step. With bit26: a value above 7 divides seconds by 15
                // and shifts by value mod 8 (9 gives 30-second steps); otherwise the shift is
                // value + 3 (2 gives 32-second steps), and the step number goes into bytes 0 to 3.
                long divisor = options.bits0to3;
                long divided;
                if (options.bit26)
                {
                    long bits;
                    if (divisor > 7)
                    {
                        timeMillis /= 15;
                        bits = divisor % 8;
                    }
                    else bits = divisor + 3;
                    divided = timeMillis >> (int) bits;

                    code[0] ^= (byte) ((divided >> 24) & 0xFF);
                    code[1] ^= (byte) ((divided >> 16) & 0xFF);
                    code[2] ^= (byte) ((divided >> 8) & 0xFF);
                    code[3] ^= (byte) (divided & 0xFF);
                }
                else if (options.bit28)
                {
                    // bit28 uses a fixed step table (1 to 5 give 8, 16, 30, 32, 60 seconds,
                    // anything else 1 second) and XORs the step number into bytes 4 to 7.
                    long step;
                    if (divisor == 1) step = 8;
                    else if (divisor == 2) step = 16;
                    else if (divisor == 3) step = 30;
                    else if (divisor == 4) step = 32;
                    else if (divisor == 5) step = 60;
                    else step = 1;
                    divided = timeMillis / (step == 0 ? 1 : step);

                    code[4] ^= (byte) ((divided >> 24) & 0xFF);
                    code[5] ^= (byte) ((divided >> 16) & 0xFF);
                    code[6] ^= (byte) ((divided >> 8) & 0xFF);
                    code[7] ^= (byte) (divided & 0xFF);
                }
                else
                {
                    // Default: the step is 2^(value + 3) seconds, so 0 gives 8-second steps, XORed
                    // into bytes 4 to 7.
                    divided = timeMillis >> (int) (divisor + 3);

                    code[4] ^= (byte) ((divided >> 24) & 0xFF);
                    code[5] ^= (byte) ((divided >> 16) & 0xFF);
                    code[6] ^= (byte) ((divided >> 8) & 0xFF);
                    code[7] ^= (byte) (divided & 0xFF);
                }
                // The last decimal digit of the step number is kept for truncateDigest, which
                // places it first when bit15 is set.
                bcd = (byte) (divided % 10);
            }
            else bcd = 0;
        }

        { EntryFlags opts = session.flags; if (opts.bit14 && (opts.bit24 || opts.bit15 || opts.bit10) && (opts.bit22 || opts.bit16 || opts.bit17)) { byte[] SLE2; SLE2 = new byte[8]; System.arraycopy(C_8, 0, SLE2, 0, 8); mixKeyState(state, session, C_8, SLE2, true); } }
        // Records the current time in seconds, without the caller's offset.
        session.expiryTime = (System.currentTimeMillis() / 1000);

        // --------------------------------------------------------------------------------------------
        // XOR with salts

        RawCode notes = new RawCode(C_8, bcd);

        EntryFlags opts = session.flags; 
        ByteArrayOutputStream st1 = new ByteArrayOutputStream();
        // Any salt-mixing flag needs at least one salt entry, so null becomes one empty salt.
        boolean OSBR = opts.bit16 || opts.bit17 || opts.bit22;
        if (OSBR && salt == null) salt = new String[] { "" };

        // bit28 stream: C_8 (bit15), the 4-byte counter (bit13), MESSAGE or four zero bytes
        // (bit10), then salts up to the slot count, joined by single zero bytes and ending at the
        // first empty one. Example: {"12", "34"} adds '1','2',0x00,'3','4'.
        if (opts.bit28)
        {
            opts = session.flags;
            if (opts.bit15) st1.write(C_8, 0, 8);
            if (opts.bit13)
            {
                byte[] maseed = SplitResult.longToBytes(session.startTime);
                st1.write(maseed, 0, 4);
                CipherHelper.wipe(maseed);
            }
            if (opts.bit10)
            {
                if (MESSAGE != null) st1.write(MESSAGE, 0, MESSAGE.length);
                else st1.write(new byte[4], 0, 4);
            }
            // Salts past the slot count are ignored.
            for (int i = 0; salt != null && i < salt.length; i = i + 1) 
            {
                if (i >= session.mode) break;
                if (salt[i].getBytes().length > 0) 
                { 
                    if (i != 0) st1.write((byte) 0x0); 
                    st1.write(salt[i].getBytes(), 0, salt[i].getBytes().length); 
                } else break; 
            }
        }
        else if (OSBR)
        {
            // With bit26 the whole 8-byte C_8 leads the stream and is then wiped.
            if (opts.bit26)
            {
                st1.write(C_8, 0, 8);
                CipherHelper.wipe(C_8);
            }
            // bit27 writes a descriptor text: a fixed lead, the code length, a part chosen by
            // bit13, 'A' or 'N' from bits18to19, slot 0's maximum length as two digits, and a
            // time-step part when bit15 is set. A zero terminator follows.
            if (opts.bit27)
            {
                opts = session.flags;
                StringBuffer sb = new StringBuffer();
                sb.append(CipherHelper.decryptString("22951A54294C7664BD77F5FD2FD956378E"));
                sb.append(session.codeLength);
                sb.append(CipherHelper.decryptString(opts.bit13 ? "57956544" : "5787"));
                sb.append(opts.bits18to19 == 1L ? 'A' : 'N');
                byte u = session.rangeEnd[0]; if (u < 10) sb.append('0');
                sb.append(u);
                if (opts.bit15)
                {
                    long local_phi = opts.bits0to3;
                    long shift;
                    // Step in seconds from bits0to3: above 7 gives 15 shifted by value mod 8 (9
                    // gives 30, 10 gives 60), below 3 gives 8 shifted by the value (2 gives 32),
                    // and 3 to 7 give 0.
                    if (local_phi > 7) shift = 15 << (int) (local_phi % 8);
                    else if (local_phi < 3) shift = 8L << (int) local_phi;
                    else shift = 0;
                    // Steps under 60 are written in seconds with one suffix, larger ones as whole
                    // minutes with another; 0 uses a fixed text.
                    String noda = (shift == 0 ? CipherHelper.decryptString("52E977") : shift < 60 ? (shift + CipherHelper.decryptString("3E")) : ((shift / 60) + CipherHelper.decryptString("20")));
                    sb.append(CipherHelper.decryptString("4082")).append(noda);
                }
                String t = sb.toString();
                // Characters and bytes are counted alike, so the descriptor must hold single-byte
                // characters only.
                st1.write(t.getBytes(), 0, t.length());
                st1.write((byte) 0x0);
                // With bit13 the counter follows as four zero bytes plus its four big-endian
                // bytes.
                if (opts.bit13)
                {
                    byte[] maseed = SplitResult.longToBytes(session.startTime);
                    st1.write((byte) 0x0);
                    st1.write((byte) 0x0);
                    st1.write((byte) 0x0);
                    st1.write((byte) 0x0);
                    st1.write(maseed, 0, 4);
                }
                byte[] salt_0;
                String h = salt[0];
                // Numeric salts (type 0) are read as decimal and written as hex bytes, padded on
                // the right to an even digit count. Example: "255" gives 0xFF; "256" gives hex
                // "100", padded to "1000", so 0x10 0x00. An empty salt gives 16 zero bytes.
                if (opts.bits18to19 == 0L)
                {
                    if (h.length() > 16) salt_0 = null;
                    else if (h.length() == 0) salt_0 = new byte[16];
                    else
                    {
                        String tmp = new BigInteger(h, 10).toString(16).toUpperCase();
                        if (tmp.length() == 1) tmp = "0" + tmp;
                        byte[] a1 = CipherHelper.parseHex(tmp.length() % 2 != 0 ? StringHelper.concat2(tmp, "0") : tmp);
                        salt_0 = new byte[16];
                        System.arraycopy(a1, 0, salt_0, 0, a1.length);
                    }
                }
                else
                {
                    // Other types copy the salt's raw bytes into a 16-byte block.
                    salt_0 = new byte[16];
                    System.arraycopy(h.getBytes(), 0, salt_0, 0, h.length());
                } 
                st1.write(salt_0, 0, salt_0.length);
                // The salt field always takes 128 bytes: 16 salt bytes and 112 zeros.
                for (int j = 0; j < 128 - salt_0.length; j = j + 1) st1.write((byte) 0x0); // pad to 128 bytes

                if (opts.bit15)
                {
                    // four zero bytes followed by the first four bytes written so far

                    for (int i = 0; i < 4; i = i + 1) st1.write((byte) 0x0);
                    st1.write(st1.toByteArray(), 0, 4);
                }
            } 
            else
            {
                // Per-salt XOR: each salt is encoded into tmp_1, XORed into C_8, and C_8 is
                // written to the stream then wiped. Every block after the first is therefore
                // written as-is, while the first also carries the time or counter bytes.
                opts = session.flags;

                // In packed mode (bit22), carry holds the bytes of a salt that did not fill a
                // whole 8-byte block and prepends them to the next salt.
                byte[] carry = new byte[8];
                int carried = 0;
                for (int i = 0; i < salt.length; i = i + 1) 
                {
                    String kk_1 = salt[i];
                    // Empty salts after the first are skipped; the first is processed as an empty
                    // string.
                    if (CipherHelper.isNullOrEmpty(kk_1)) { if (i != 0) continue; else kk_1 = ""; }

                    kk_1 = kk_1.toUpperCase();
                    byte[] tmp_1 = new byte[32];
                    // Packed mode: E counts the carried bytes plus this salt's characters.
                    if (opts.bit22)
                    {
                        System.arraycopy(carry, 0, tmp_1, 0, carried);
                        System.arraycopy(kk_1.getBytes(), 0, tmp_1, carried, kk_1.length());
                        int E = kk_1.length() + carried;
                        int tmp_2;
                        // The last salt is padded to a multiple of 8 with the byte (bits16to19 <<
                        // 4) + bits4to7. Example: E = 5 gets 3 pad bytes.
                        if (i == salt.length - 1 || CipherHelper.isNullOrEmpty(salt[i + 1]))
                        {
                            // pad the last salt to a whole block
                            tmp_2 = 0;
                            while (true) { int w = tmp_2 + E; if (w % 8 == 0) break; tmp_1[w] = (byte) ((opts.bits16to19 << 4) + opts.bits4to7); tmp_2++; } 
                            // When the first salt is empty and nothing is carried, the loop above
                            // adds nothing, so under these flags one full block of pad nibbles is
                            // built instead and counted as 8 bytes.
                            if (!opts.bit26 && !opts.bit31 && (opts.bits26And9 || opts.bit9 || !session.tag22Flag) && opts.bit14 && i == 0 && E == 0)
                            {
                                for (int j = kk_1.length(); j < 16; j = j + 1)
                                {
                                    if ((j & 1) == 1)
                                        tmp_1[j >> 1] = (byte) (tmp_1[j >> 1] + opts.bits4to7);
                                    else
                                        tmp_1[j >> 1] = (byte) ((byte) opts.bits4to7 << 4);
                                }
                                tmp_2 = 8;
                            }
                        }
                        else
                        {
                            // Between salts, bits20to21 zero bytes act as a separator.
                            for (tmp_2 = 0; tmp_2 < opts.bits20to21; tmp_2 = tmp_2 + 1) tmp_1[tmp_2 + E] = (byte) 0;
                        }
                        int len = E + tmp_2;
                        // carried is the remainder past whole blocks that the next salt will take
                        // over.
                        carried = len % 8;

                        // Each whole 8-byte block is XORed into C_8 and written, and tmp_1 is
                        // shifted down by one block.
                        while (len >= 8) 
                        {
                            for (int a = 0; a < 8; a = a + 1) C_8[a] = (byte) (C_8[a] ^ tmp_1[a]); // xor 64 bits
                            for (int a = 8; a < len; a = a + 1) tmp_1[a - 8] = tmp_1[a]; // shift left by one block
                            len = len - 8;
                            st1.write(C_8, 0, 8);
                            CipherHelper.wipe(C_8);
                        }
                        if (carried != 0) System.arraycopy(tmp_1, 0, carry, 0, len);

                        // Ensures the stream gets at least one block when no whole block was
                        // produced.
                        if (st1.size() == 0 && carried == 0)
                        {
                            st1.write(C_8, 0, 8);
                            CipherHelper.wipe(C_8);
                        }
                        continue;
                    }
                    // Unpacked mode encodes one salt into a 16-byte block according to bits18to19;
                    // other values leave it zero.
                    if (opts.bit16 || opts.bit17)
                    {
                        byte[] ft = kk_1.getBytes();
                        tmp_1 = new byte[16];
                        switch ((int) opts.bits18to19)
                        {
                            // Type 1 keeps the low six bits of each character and pads with the
                            // byte (bits4to7 << 4) | bits4to7.
                            case 1:

                                byte u = (byte) (opts.bits4to7 << 4);
                                xorPadded(tmp_1, ft, opts, u);

                                break;
                            case 2:

                                // Type 2 pads with 0x30 | bits4to7.
                                xorPadded(tmp_1, ft, opts, (byte) 0x30);

                                break;
                            case 0:

                                // Type 0 packs hex digits from the left and fills the remaining
                                // nibbles with bits4to7. Example: "12" puts 0x12 into byte 0.
                                for (int i3 = 0; i3 < ft.length; i3 = i3 + 1) tmp_1[i3 >> 1] ^= packHexDigit(ft[i3], i3);
                                for (int i3 = ft.length; i3 < 16; i3 = i3 + 1) { long pad = opts.bits4to7; if ((i3 & 1) == 0) pad <<= 4; tmp_1[i3 >> 1] = (byte) (tmp_1[i3 >> 1] ^ (byte) pad); }

                                break;
                            case 3:

                                // Type 3 fills pad nibbles first and packs the digits at the right
                                // end. Example: "12" puts 0x12 into byte 7.
                                for (int i3 = 0; i3 < 16 - ft.length; i3 = i3 + 1) { long pad = opts.bits4to7; if ((i3 & 1) == 0) pad <<= 4; tmp_1[i3 >> 1] = (byte) (tmp_1[i3 >> 1] ^ (byte) pad); }
                                for (int i3 = 16 - ft.length; i3 < 16; i3 = i3 + 1) tmp_1[i3 >> 1] ^= packHexDigit(ft[i3 - (16 - ft.length)], i3);

                                break;
                            default: 

                                break;
                        }
                    }

                    // xor the two halves (32 bits each)

                    if (opts.bit16) for (int a = 0; a < 4; a = a + 1) C_8[a] = (byte) (C_8[a] ^ tmp_1[a]);
                    // bit16 mixes the first four block bytes into C_8 and bit17 the next four.
                    if (opts.bit17) for (int a = 0; a < 4; a = a + 1) C_8[a + 4] = (byte) (C_8[a + 4] ^ tmp_1[a + 4]);

                    // Writing and then wiping means every following salt is XORed into zeros.
                    st1.write(C_8, 0, 8);
                    CipherHelper.wipe(C_8);
                }

                // Final step: the key enciphers a zero block through mixKeyState, the result is
                // doubled, and it is XORed into the last 8 stream bytes.
                if (opts.bit14 && (opts.bit22 || opts.bit16 || opts.bit17) && (opts.bits26And9 || opts.bit9 || !session.tag22Flag)) 
                { 
                    byte[] SLE1 = new byte[8];
                    mixKeyState(state, session, SLE1, SLE1, false);
                    int z = (int) (SLE1[0] & 0x80);
                    // Doubling is a 64-bit left shift by one bit, with 0x1B folded into the last
                    // byte when the top bit was set, the subkey doubling used by 64-bit CMAC.
                    long tmp_1 = ((long)(SLE1[0] & (int)0xFF) << 56) + ((long)(SLE1[1] & (int)0xFF) << 48) + ((long)(SLE1[2] & (int)0xFF) << 40) + ((long)(SLE1[3] & (int)0xFF) << 32) + ((long)(SLE1[4] & (int)0xFF) << 24) + ((long)(SLE1[5] & (int)0xFF) << 16) + ((long)(SLE1[6] & (int)0xFF) << 8) + ((long)SLE1[7] & (int)0xFF); tmp_1 = tmp_1 << 1;
                    SLE1[0] = (byte) (tmp_1 >> 56); SLE1[1] = (byte) (tmp_1 >> 48); SLE1[2] = (byte) (tmp_1 >> 40); SLE1[3] = (byte) (tmp_1 >> 32);
                    SLE1[4] = (byte) (tmp_1 >> 24); SLE1[5] = (byte) (tmp_1 >> 16); SLE1[6] = (byte) (tmp_1 >> 8); SLE1[7] = (byte) (tmp_1); 
                    if (z != 0) SLE1[7] ^= (byte)0x1b;
                    byte[] stream0 = st1.toByteArray();
                    byte[] ote = new byte[8]; 
                    // The stream holds at least one 8-byte block here, because the first salt
                    // always writes one.
                    System.arraycopy(stream0, stream0.length - 8, ote, 0, 8);
                    xorInto(ote, SLE1, 0, 8);
                    st1.reset();
                    st1.write(stream0, 0, stream0.length - 8);
                    st1.write(ote, 0, 8); 
                } 
            }
        }
        else
        {
            // With no salt flags only the first eight bytes of C_8 form the stream.
            byte[] maseed_9 = C_8;
            st1.write(maseed_9, 0, 8);
            CipherHelper.wipe(maseed_9);
        }

        byte[] stream = st1.toByteArray(); CipherHelper.wipe(MESSAGE);
        byte[] output = C_8;

        // The whole stream is chained into C_8 with increment false, which lets the final triple
        // encryption step in mixKeyState run for tag22 entries.
        mixKeyState(state, session, output, stream, false);
        CipherHelper.wipe(stream);

        // truncateDigest shapes C_8 into type-specific digit bytes before C_8 is wiped.
        stream = truncateDigest(session, output, notes);
        CipherHelper.wipe(output);

        String tmp_5, txt;
        SplitResult parts;
        opts = session.flags;
        // pos is the total number of digits in both groups.
        int pos_a = session.codeLength, pos_b = session.extraLength, pos = pos_a + pos_b;
        // Type 1 renders bytes as upper-case hex. Without bit31 each byte gives two characters;
        // with bit31 values below 16 give one. With bit31 and pos below 14 the digits end at
        // character 14 (pos 8 takes characters 6 to 13); otherwise the first pos are taken.
        if (session.algorithm == 1)
        {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < stream.length; j = j + 1) { tmp_5 = Integer.toHexString(stream[j] & 0xFF); if (!opts.bit31 && tmp_5.length() == 1) sb.append('0'); sb.append(tmp_5); }
            tmp_5 = sb.toString().toUpperCase();
            txt = opts.bit31 && pos < 14 ? tmp_5.substring(14 - pos, 14) : tmp_5.substring(0, pos);
            parts = splitDigits(session, txt);
        } 
        else if (session.algorithm != 0)
        {
            String b, c;
            // Other nonzero types in hex mode take the last pos hex characters: the first
            // extraLength go to the tail, the rest to the head.
            if (!opts.bits25And23 && !opts.bit23) // encoded in HEX
            {
                String hex = CipherHelper.toHex(stream);
                String tail = hex.substring(hex.length() - pos);
                b = tail.substring(0, pos_b);
                c = tail.substring(pos_b);
            }
            else 
            {
                // In character mode the first pos bytes are digits, ordered by bit31 in the same
                // way as in splitDigits.
                tmp_5 = new String(stream, 0, pos); 
                if (opts.bit31) 
                { 
                    b = tmp_5.substring(0, pos_b); 
                    c = tmp_5.substring(pos_b); 
                } 
                else 
                { 
                    c = tmp_5.substring(0, pos_a); 
                    b = tmp_5.substring(pos_a); 
                } 
            } 
            parts = new SplitResult(c, b);
        }
        else
        {
            // Type 0 bytes are already ASCII digits, chosen with the same offset rule as type 1.
            txt = opts.bit31 && pos < 14 ? new String(stream, 14 - pos, pos) : new String(stream, 0, pos);
            parts = splitDigits(session, txt);
        }

        // --------------------------------------------------------------------------------------------
        // Export OTP

        CipherHelper.wipe(stream);

        String R = parts.head;

        // Checksum mode replaces the third character; R needs at least three characters.
        if (session.flags.bit25) // add checksum to passcode
        {
            // The checksum sums the hex values of every character except the third, then adds the
            // schedule bits.
            int sum = 0; for (int j = 0; j < R.length(); j = j + 1) { if (j != 2) sum = sum + Integer.parseInt(R.substring(j, j+1), 16); }
            sum = sum + SCHEDULE_N_BITS;
            // Types 0 and 2 reduce modulo 10, others modulo 16. Example: "123456" with schedule
            // bits 0 sums 1+2+4+5+6 = 18, giving "128456" under modulo 10.
            int tmp2 = session.algorithm != 0 && session.algorithm != 2 ? sum % 16 : sum % 10;
            R = R.substring(0, 2) + Integer.toHexString(tmp2).toUpperCase() + R.substring(3, R.length());
        }
        
        // The check digit is appended after the checksum, so it covers the checksum as well.
        String pm = appendCheckDigit(session, R);
        return new PairException(0, state.state.status, CipherHelper.toHex(a_2.serialize(state)), 0, pm, parts.tail);
    }

    /**
     * Bundles C_8 with the time or date digit chosen during buffer setup; truncateDigest reads
     * only the digit.
     */
    public static final class RawCode
    {
        public RawCode(byte[] a, byte b) { this.bytes = a; this.digit = b; }

        public byte[] bytes;
        public byte digit;
    }

    /**
     * Digest type 3 of the string, folded to 8 bytes: bytes 16 to 31 are XORed onto 0 to 15, then
     * bytes 8 to 15 onto 0 to 7, and the first 16 hex characters are returned. The digest must
     * have at least 32 bytes.
     */
    public static String digestShort(String challenge) 
    {
        byte[] a = CipherHelper.digest((byte) 3, challenge.getBytes()).data;
        // xorInto always writes from index 0, so these calls fold later bytes onto the front of
        // the same array.
        xorInto(a, a, 0x10, 0x10);
        xorInto(a, a, 0x8, 0x8);
        return CipherHelper.toHex(a).substring(0, 16);
    }

    /**
     * Converts one digit character to a nibble, high for even index and low for odd. Only '0' to
     * '9' and upper-case 'A' to 'F' map to 0 to 15, which is why callers upper-case salts first.
     */
    public static byte packHexDigit(final byte value, final int index) 
    {
        int b = value - (value > 0x39 ? 0x37 : 0x30); // hex digit value
        return (byte) ((index & 1) == 0 ? (b << 4) : b);
    }

    /**
     * XORs len bytes of xor, starting at off, into src starting at index 0; both arrays must cover
     * those ranges.
     */
    public static void xorInto(byte[] src, byte[] xor, int off, int len) 
    {
        for (int i = 0; i < len; ++i) src[i] = (byte) ((src[i] ^ xor[i + off]) & 0xFF);
    }

    /**
     * Result of checkAndPrepare: the code, the parsed Token (which the caller must clear), the
     * salt values for computeCode and an extra code.
     */
    public static final class CodeResult extends CodedException 
    {
        public CodeResult(int code, Token state, String[] values, int dataResult) { super(code); this.state = state; this.values = values; this.extraCode = dataResult; }
        public Token state;
        public String[] values;
        public int extraCode;
    }

    /**
     * Chains challenge into seed under the entry's key, with the method chosen by flags: a digest
     * sum (bit28), an HMAC with dynamic truncation (bit26), or 8-byte block chaining. increment
     * only matters in the final step for tag22 entries.
     */
    public static void mixKeyState(Token state, TokenEntry s, byte[] seed, byte[] challenge, boolean increment) 
    {
        EntryFlags opts = s.flags;

        // Same key choice as checkAndPrepare: reserve key for primary entries, activation key for
        // ID 100, otherwise the work key.
        byte[] SLE0 = state.state.workKey;
        if (s.primary) SLE0 = state.state.reserveKey;
        else if (s.index == 100) SLE0 = state.state.activationKey;

        // bit28 digests key plus challenge, zero-padded to at least 32 bytes, with type 4, sums
        // its eight big-endian 32-bit words, and puts the low 32 bits of the sum into seed bytes 4
        // to 7 with all other seed bytes zeroed.
        if (opts.bit28)
        {
            int total = SLE0.length + challenge.length;
            byte[] out = new byte[total < 32 ? 32 : total];
            System.arraycopy(SLE0, 0, out, 0, SLE0.length);
            System.arraycopy(challenge, 0, out, SLE0.length, challenge.length);
            byte[] hash = CipherHelper.digest((byte) 4, out).data;
            CipherHelper.wipe(out);
            byte[] data_001 = new byte[4];
            byte[] data_001_0 = new byte[0x20];
            System.arraycopy(hash, 0, data_001_0, 0, 32);
            // sum of the eight big-endian 32-bit words
            byte[] sum = SplitResult.longToBytes((long) (((data_001_0[0] & 0xFF) << 24) | ((data_001_0[1] & 0xFF) << 16) | ((data_001_0[2] & 0xFF) << 8) | ((data_001_0[3] & 0xFF) << 0)) + (((data_001_0[4] & 0xFF) << 24) | ((data_001_0[5] & 0xFF) << 16) | ((data_001_0[6] & 0xFF) << 8) | ((data_001_0[7] & 0xFF) << 0)) + (((data_001_0[8] & 0xFF) << 24) | ((data_001_0[9] & 0xFF) << 16) | ((data_001_0[10] & 0xFF) << 8) | ((data_001_0[11] & 0xFF) << 0)) + (((data_001_0[12] & 0xFF) << 24) | ((data_001_0[13] & 0xFF) << 16) | ((data_001_0[14] & 0xFF) << 8) | ((data_001_0[15] & 0xFF) << 0)) + (((data_001_0[16] & 0xFF) << 24) | ((data_001_0[17] & 0xFF) << 16) | ((data_001_0[18] & 0xFF) << 8) | ((data_001_0[19] & 0xFF) << 0)) + (((data_001_0[20] & 0xFF) << 24) | ((data_001_0[21] & 0xFF) << 16) | ((data_001_0[22] & 0xFF) << 8) | ((data_001_0[23] & 0xFF) << 0)) + (((data_001_0[24] & 0xFF) << 24) | ((data_001_0[25] & 0xFF) << 16) | ((data_001_0[26] & 0xFF) << 8) | ((data_001_0[27] & 0xFF) << 0)) + (((data_001_0[28] & 0xFF) << 24) | ((data_001_0[29] & 0xFF) << 16) | ((data_001_0[30] & 0xFF) << 8) | ((data_001_0[31] & 0xFF) << 0)));
            // longToBytes keeps only the low 32 bits, so the sum wraps modulo 2^32.
            System.arraycopy(sum, 0, data_001, 0, 4);
            CipherHelper.wipe(data_001_0);
            CipherHelper.wipe(sum);
            CipherHelper.wipe(hash);
            CipherHelper.wipe(seed);
            System.arraycopy(data_001, 0, seed, 4, 4);
            CipherHelper.wipe(data_001);
            return;
        }

        // bit26: an 8-byte challenge puts its first four bytes after four zeros as the message; a
        // longer one contributes everything past its first 8 bytes.
        if (opts.bit26)
        {
            byte[] data_2;
            if (challenge.length == 8) 
            {
                data_2 = new byte[8];
                System.arraycopy(challenge, 0, data_2, 4, 4);
            }
            else
            {
                data_2 = new byte[challenge.length - 8];
                System.arraycopy(challenge, 8, data_2, 0, data_2.length);
            }

            // The HMAC key is seed bytes 4 to 7 followed by the key, 20 bytes with a 16-byte key.
            byte[] sd_tmp = new byte[0x14];  
            System.arraycopy(seed, 4, sd_tmp, 0, 4);
            System.arraycopy(SLE0, 0, sd_tmp, 4, SLE0.length);
            byte[] HMAC = CipherHelper.mac((byte) 2, data_2, sd_tmp).data;

            CipherHelper.wipe(seed);
            // The low nibble of HMAC byte 19 picks the offset of four bytes, whose top bit is
            // cleared, into seed bytes 4 to 7; the rest of seed is zero.
            System.arraycopy(HMAC, HMAC[19] & 0xf, seed, 4, 4);
            seed[4] = (byte)(seed[4] & 0x7f);

            CipherHelper.wipe(sd_tmp);
        }
        else
        {
            // Block chaining reads whole 8-byte blocks, so the challenge length must be a non-zero
            // multiple of 8. Each pass enciphers seed and then XORs in the next block.
            System.arraycopy(challenge, 0, seed, 0, 8);
            for (int i = 8; i <= challenge.length; i += 8) 
            {
                if (opts.bits26And9)
                {
                    byte[] dm = new byte[16];
                    
                    System.arraycopy(seed, 0, dm, 0, 8);
                    System.arraycopy(seed, 0, dm, 8, 8);

                    // bits26And9 enciphers seed duplicated into 16 bytes with cipher type 3 and
                    // folds the two halves of the result back into 8 bytes.
                    byte[] rb = CipherHelper.runCipher((byte) 3, (byte) 2, SLE0, null, dm).data;
                    for (int j = 0; j < 8; j = j + 1) seed[j] = (byte) (rb[j] ^ rb[j + 8]);
                } 
                else
                {
                    // Otherwise a single-key block cipher step; with bit9 encryptTripleBlock
                    // follows, giving encrypt-decrypt-encrypt with key halves K1, K2, K1.
                    encryptBlock(seed, SLE0);

                    if (opts.bit9) encryptTripleBlock(seed, SLE0);
                }

                // apply XOR with additional data

                if (i < challenge.length) xorInto(seed, challenge, i, 8);
            }
        }

        // The finishing step applies only to plain block chaining.
        if (!opts.bit9 && !opts.bits26And9 && !opts.bit26)
        {
            // tag22 entries without increment get a decrypt-encrypt pass that ends the method,
            // skipping the bit8 step.
            if (s.tag22Flag && !increment) 
            {
                encryptTripleBlock(seed, SLE0);
                return;
            }
            // bit8 adds one more single-key encryption.
            if (opts.bit8) encryptBlock(seed, SLE0);
        }
    }

    /**
     * XORs up to 8 characters into aow, keeping six bits of each, and pads the positions after the
     * last character up to 8 with u | bits4to7.
     */
    public static void xorPadded(byte[] aow, byte[] ft, EntryFlags opts, byte u) 
    {
        for (int i3 = 0; i3 < ft.length; i3 = i3 + 1) 
        {
            // Example: 'A' (0x41) contributes 0x01 and '5' (0x35) contributes 0x35.
            aow[i3] = (byte) (aow[i3] ^ (byte) (ft[i3] & 0x3F)); // keep the low six bits
            if (i3 == 7) break;
        }
        for (int i3 = ft.length; i3 < 8; i3 = i3 + 1) aow[i3] = (byte) ((aow[i3] ^ (byte) (u | opts.bits4to7)) & 0xFF);
    }

    /**
     * A pair of strings (head is the passcode, tail the second group) that also holds the byte
     * helpers used above.
     */
    public static final class SplitResult
    {
        public SplitResult(String head, String tail) { this.head = head; this.tail = tail; }
        
        public String head;
        public String tail;

        /**
         * Returns -1 for any character that is not a hex digit.
         */
        public static byte hexValue(byte hexDigit) 
        {
            if (hexDigit >= '0' && hexDigit <= '9') return (byte) (hexDigit - '0');
            if (hexDigit >= 'a' && hexDigit <= 'f') return (byte) (hexDigit - 'a' + 10);
            if (hexDigit >= 'A' && hexDigit <= 'F') return (byte) (hexDigit - 'A' + 10);
            return -1;
        }

        public static boolean hasBits(long value, long flags) 
        {
            return (value & flags) == flags;
        }

        /**
         * Writes the low 32 bits big-endian; higher bits are dropped, so 4294967297 becomes 00 00
         * 00 01.
         */
        public static byte[] longToBytes(long x) 
        {
            byte[] result = new byte[0x4];
            result[0] = (byte) (x >> 24);
            result[1] = (byte) (x >> 16);
            result[2] = (byte) (x >> 8);
            result[3] = (byte) (x);
            return result;
        }

        /**
         * Copies length bytes from offset; throws IllegalArgumentException for null or any range
         * past the end, and also when offset equals the array length, even for a zero length.
         */
        public static byte[] copyRange(final byte[] source, int offset, int length) 
        {
            if (source == null || offset < 0 || offset >= source.length || length < 0 || offset + length > source.length) 
                throw new IllegalArgumentException(CipherHelper.decryptString("24B83E746814280C8242D7B111F46363D1DF"));
            byte[] dest = new byte[length];
            System.arraycopy(source, offset, dest, 0, length);
            return dest;
        }

        /**
         * Reads exactly four bytes as an unsigned big-endian value from 0 to 4294967295; null or
         * other lengths throw.
         */
        public static long bytesToLong(byte[] bytes) 
        {
            if (bytes == null) throw new IllegalArgumentException(CipherHelper.decryptString("2FAF3C70775D2D5E8042DCF01FF07968CCD82B2585AD8BD0D5F8"));
            if (bytes.length != 4) throw new IllegalArgumentException(CipherHelper.decryptString("2FAF3C70775D2D5E8042DCF00FF86D6383C17E3494AD87C099A0"));
            return ((long) (bytes[0] & 0xFF) << 24) + ((long) (bytes[1] & 0xFF) << 16) + ((long) (bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);
        }

        /**
         * Returns null for null, otherwise a new array with the same bytes.
         */
        public static byte[] cloneBytes(final byte[] input)
        {
            if (input == null) return null;
            byte[] result = new byte[input.length];
            System.arraycopy(input, 0, result, 0, input.length);
            return result;
        }
    } // SplitResult

    /**
     * Turns the first 8 bytes of the mixed buffer into digit bytes: 16 ASCII digits for type 0, 8
     * packed or 16 ASCII bytes for type 2, and raw bytes for type 1. Other types return 16 zero
     * bytes.
     */
    public static byte[] formatBytes(TokenEntry s, byte[] arr2) 
    {
        EntryFlags opts = s.flags;
        byte[] arr1_ = new byte[16];
        if (s.algorithm == 0) // one decimal digit per nibble
        {
            int max_threshold = 10;
            int a = 0;
            if (opts.bit31) max_threshold =  6;
            // Nibbles of 10 or more are reduced in place by 10, or by 6 with bit31. Example: 0xAB
            // becomes 0x01 ("01"), or 0x45 ("45") with bit31.
            for (int j = 0; j < 8; j = j + 1) { if ((arr2[j] & 0xFF) >= 160) arr2[j] -= max_threshold << 4; if ((arr2[j] & 0x0F) >= 10) arr2[j] -= max_threshold; }
            while (a < 8) { int u = a << 1; arr1_[u] = (byte) (((arr2[a] >> 4) & 0x0F) + 0x30); arr1_[u + 1] = (byte) ((arr2[a] & 0x0F) + 0x30); a = a + 1; }
        }
        else if (s.algorithm == 2) // decimal form of each 32-bit word
        {
            // Uses the first half of the input, 8 bytes of the 16-byte buffer, which must split
            // into 32-bit words.
            byte[] temp = SplitResult.copyRange(arr2, 0, arr2.length / 2);
            if (!(temp.length % 4 == 0)) throw new IllegalArgumentException(CipherHelper.decryptString("2FAF3C70775D2D5E8042DCF011E4647283CE6E67D4AD87DCCDF14F3558F22A0C95C8AB8A"));
            String paramString = CipherHelper.toHex(temp);

            StringBuffer b = new StringBuffer();
            for (int i = 0; i < paramString.length(); i += 8)
            {
                // Each word becomes a 10-digit decimal with leading zeros, so 8 bytes give 20
                // digits.
                String str = Long.toString(Long.parseLong(paramString.substring(i, i + 8), 16));
                for (int j = 0; j < 10 - str.length(); ++j) b.append('0');
                b.append(str);
            }

            // Dropping the first four leaves 16 digits.
            String short_form = b.toString().substring(4);

            // In hex mode the 16 digits are packed two per byte into 8 bytes; otherwise they stay
            // as 16 ASCII bytes.
            if (!opts.bits25And23 && !opts.bit23)
            {
                arr1_ = new byte[8];
                System.arraycopy(CipherHelper.parseHex(short_form), 0, arr1_, 0, 8);
            }
            else
                System.arraycopy(short_form.getBytes(), 0, arr1_, 0, 16);
        }
        else if (s.algorithm == 1)
        {
            System.arraycopy(arr2, 0, arr1_, 0, 0x8);
        }
        return arr1_;
    }

    /**
     * Checks every character of K against the alphabet set by the flags; an empty string passes.
     */
    public static boolean isValidFormat(TokenEntry s, String K)
    {
        EntryFlags opts = s.flags;
        // Plain mode (neither bit27 nor bit28) upper-cases first, so lower-case letters are judged
        // as upper case.
        boolean plain = !opts.bit27 && !opts.bit28;

        String g = plain ? K.toUpperCase() : K;

        for (int j = 0; j < g.length(); j = j + 1) 
        {
            char d = g.charAt(j);
            if (plain)
            {
                // Plain mode without bit22 and outside types 1 and 2 accepts only hex digits.
                if (!opts.bit22 && opts.bits18to19 != 1 && opts.bits18to19 != 2)
                {
                    if (d >= '0' && d <= '9' || d >= 'A' && d <= 'F') continue;
                    return false;
                }
                // Otherwise plain mode accepts '%' through '?', 'A' to 'Z' and '_'.
                if ((d < '%' || d > '?') && (d < 'A' || d > 'Z') && d != '_') return false;
            }
            else if (opts.bits18to19 != 1 && !opts.bit28)
            {
                // With bit27 and neither type 1 nor bit28, type 2 accepts hex digits of either
                // case and any other type accepts only decimal digits.
                if (opts.bits18to19 == 2)
                {
                    char up = Character.toUpperCase(d);
                    if ((up < '0' || up > '9') && (up < 'A' || up > 'F')) return false;
                }
                else if (d < '0' || d > '9') return false;
            }
            else if ((d < '%' || d > '?') && (d < 'A' || d > 'Z') && d != '_' && (d < 'a' || d > 'z')) return false;
        } 

        return true;
    }

    /**
     * Wraps a code, status, serialized Token and optional passcode in a TextException; it reads
     * the Token, so it must run before the Token is cleared.
     */
    public static TextException errorResult(int errorCode, Token state, String R, int dataResult) 
    {
        return new TextException(errorCode, state.state.status, CipherHelper.toHex(a_2.serialize(state)), dataResult, R);
    }

    /**
     * With tag43Flag, appends a check character: modulus 10 for every type except 1, which uses
     * modulus 16 and a hex digit. The running value starts at the modulus and is reduced after
     * each digit.
     */
    public static String appendCheckDigit(TokenEntry s, String R)
    {
        if (s.tag43Flag)
        {
            boolean ascii = s.algorithm != 1;
            int a = 0;
            byte[] d1 = R.getBytes();
            int length = d1.length;
            int check = -1;
            if (d1.length >= length)
            {
                // mod_0_u is the modulus plus one (11 or 17).
                byte modulo = (byte) (ascii ? 10 : 16), mod_0_u = (byte) (modulo + 1);
                byte acc = modulo;
                int i = 0;
                while (true)
                {
                    if (i >= length)
                    {
                        // The check value brings the final running value up to modulus plus one,
                        // and a result equal to the modulus becomes 0. Example "12": start 10;
                        // digit 1 gives 11, then 1, doubled to 2; digit 2 gives 4, doubled to 8;
                        // check 11 - 8 = 3, so "123".
                        byte rest = (byte) (mod_0_u - acc);
                        if (rest != modulo) a = rest;
                        if (a < 10) a += 48;
                        else a += 65 - 10;
                        check = (byte) a;
                        break;
                    }
                    byte l = SplitResult.hexValue(d1[i]);
                    // A character that is not a hex digit stops the loop with no check value
                    // computed.
                    if (l < 0) break;
                    // Adding the digit keeps the sum between 1 and the modulus; doubling is
                    // reduced by modulus plus one.
                    byte lul = (byte) (acc + l);
                    if (lul > modulo) lul -= modulo;
                    acc = (byte) (lul << 1);
                    if (acc > mod_0_u) acc -= mod_0_u;
                    i++;
                }
            }

            // append the checksum

            if (ascii) R = StringHelper.newBuilder(R).append(check - 48).toString();
            else R = StringHelper.newBuilder(R).append(Integer.toHexString(SplitResult.hexValue((byte) check)).toUpperCase()).toString();
        }
        return R;
    }

    /**
     * Enciphers the first 8 bytes of seed with cipher type 1 under the first 8 key bytes and
     * writes the result back at the start of seed.
     */
    public static void encryptBlock(byte[] seed, byte[] SLE0)
    {
        byte[] paramKey = SplitResult.copyRange(SLE0, 0, 8);
        byte[] dm = seed.length == 16 ? SplitResult.copyRange(seed, 0, seed.length / 2) : new byte[8];
        if (seed.length != 16) System.arraycopy(seed, 0, dm, 0, 8);
        byte[] rb = CipherHelper.runCipher((byte) 1, (byte) 2, paramKey, null, dm).data;
        System.arraycopy(rb, 0, seed, 0, rb.length);
        CipherHelper.wipe(paramKey);
    }

    /**
     * Decrypts the first 8 bytes of seed under key bytes 8 to 15, encrypts the result under bytes
     * 0 to 7 and writes it back at the start of seed.
     */
    public static void encryptTripleBlock(byte[] seed, byte[] SLE0)
    {
        byte[] encryptionKey = SplitResult.copyRange(SLE0, 0, 8), decryptionKey = SplitResult.copyRange(SLE0, 0x8, 8);
        byte[] dm = seed.length == 16 ? SplitResult.copyRange(seed, 0, seed.length / 2) : new byte[8];
        if (seed.length != 16) System.arraycopy(seed, 0, dm, 0, 8);
        dm = CipherHelper.decrypt((byte) 1, (byte) 2, decryptionKey, null, dm).data;
        byte[] rb = CipherHelper.runCipher((byte) 1, (byte) 2, encryptionKey, null, dm).data;
        System.arraycopy(rb, 0, seed, 0, rb.length);
        CipherHelper.wipe(encryptionKey);
        CipherHelper.wipe(decryptionKey);
    }

    /**
     * Shapes the mixed buffer into digit bytes: folds halves with bit11, then either formats
     * directly (type 2 in hex mode), scrambles with the date digit (bit31), or formats and inserts
     * the time and counter digits.
     */
    public static byte[] truncateDigest(TokenEntry session, byte[] t3e, RawCode stream0_) 
    {
        EntryFlags opts = session.flags;
        // bit11 XORs bytes 4 to 7 onto bytes 0 to 3.
        if (opts.bit11)
        {
            t3e[0x0] = (byte) (t3e[0x0] ^ (t3e[0x4]));
            t3e[0x1] = (byte) (t3e[0x1] ^ (t3e[0x5]));
            t3e[0x2] = (byte) (t3e[0x2] ^ (t3e[0x6]));
            t3e[0x3] = (byte) (t3e[0x3] ^ (t3e[0x7]));
        }

        byte[] notes;
        // Type 2 in hex mode skips the digit insertion below.
        if (session.algorithm == 2 && !opts.bit23 && !opts.bits25And23)
        {
            notes = formatBytes(session, t3e);
        }
        else if (opts.bit31)
        {
            // Date mode folds bytes 0 and 1 onto 2 and 3, and bytes 6 and 7 onto 4 and 5, before
            // formatting.
            t3e[0x2] ^= t3e[0x0];
            t3e[0x3] ^= t3e[0x1];
            t3e[0x4] ^= t3e[0x6];
            t3e[0x5] ^= t3e[0x7];
            notes = formatBytes(session, t3e);
            // Type 2 output is shifted down by two bytes, so the digits used start at its third
            // byte.
            if (session.algorithm == 2) System.arraycopy(notes, 2, notes, 0, 8);
            // The date or time digit from computeCode takes byte 6 before the scrambling rounds.
            notes[6] = stream0_.digit;

            // six rounds of substitution and nibble rotation over bytes 4-6

            byte[] ARK = new byte[2];
            // Each round maps bytes 4 to 6 through the table by their full 8-bit value, then
            // rotates the 24 bits they hold right by one nibble.
            for (int j = 0; j < 6; j = j + 1)
            {
                for (int z = 0; z < 3; z = z + 1) 
                {
                    int p = z + 0x4;
                    ARK[0] = (byte) ((notes[p] & 0xF0) >> 4);
                    ARK[1] = (byte) (notes[p] & 0x0F);
                    // The two nibbles rebuild the unsigned byte value, so the index stays within 0
                    // to 255.
                    notes[p] = (byte) (substitutionTable[(ARK[0] << 0x4) + ARK[1]]);
                }
                // The low nibble of byte 6 moves to the top of byte 4, and each other nibble moves
                // one place to the right.
                byte motP1 = (byte) (notes[0x6] & 0x0F);
                notes[0x6] = (byte) (((notes[0x5] & 0x0F) << 4) + ((notes[0x6] & 0xF0) >> 4));
                notes[0x5] = (byte) (((notes[0x4] & 0x0F) << 4) + ((notes[0x5] & 0xF0) >> 4));
                notes[0x4] = (byte) ((motP1 << 0x4) + ((notes[0x4] & 0xF0) >> 4));
            }
        }
        else
        {
            notes = formatBytes(session, t3e);

            // alter final bytes

            if (opts.bit15 && (session.algorithm != 2 || opts.bit23))
            {
                // The time digit replaces the first digit: the high nibble of byte 0 for type 1,
                // the ASCII character at index 0 for type 0, and the character form for type 2
                // with bit23.
                int digit = stream0_.digit;
                if (session.algorithm == 1)
                    notes[0] = (byte) ((notes[0] & 0b1111) + (digit << 4));
                else if (session.algorithm == 0)
                    notes[0] = (byte) (digit + 0x30);
                else if (session.algorithm == 2 && opts.bit23)
                    notes[0] = (byte) Integer.toString(digit).charAt(0);
            }
            // The counter's last decimal digit replaces the second digit. Example: startTime 1234
            // puts '4' at index 1 for type 0, or 4 in the low nibble of byte 0 for type 1.
            if (opts.bit13 && (session.algorithm != 2 || opts.bits25And23))
            {
                int digit = (byte) (session.startTime % 10);
                if (session.algorithm == 1) 
                    notes[0] = (byte) ((notes[0] & 0b11110000) + digit);
                else if (session.algorithm == 0)
                    notes[1] = (byte) (digit + 0x30);
                else if (session.algorithm == 2 && opts.bits25And23) 
                    notes[1] = (byte) Integer.toString(digit).charAt(0);
            }
        }

        return notes;
    }

}
