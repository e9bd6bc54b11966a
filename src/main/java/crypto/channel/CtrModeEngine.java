/*
 * Runs a counter-mode stream transform over 16-byte blocks with a table-driven block function, so
 * one call both encrypts and decrypts. crypt checks the version, mode, input, counter and table
 * sizes in that order and copies the counter. For each block it passes the counter through
 * encryptBlock, XORs that keystream with the input and then increments the counter. encryptBlock
 * threads one 4x4 byte state through a BitMatrix transform, per-cell table substitutions, nine
 * rounds of row rotations and table steps, a last table stage and a second BitMatrix transform.
 * Each failure comes back as a status code in the CryptoResult rather than as an exception.
 */
package crypto.channel;

import app.crypto.cipher.CipherException;
import app.crypto.cipher.CryptoResult;
import crypto.engine.matrix.BitMatrix;

import java.lang.reflect.Array;

/**
 * CTR (Counter) mode engine built on a table-based block function.
 *
 * The engine operates on 16-byte blocks in CTR mode, XOR-ing each
 * encrypted counter block with the input, so the same call both
 * encrypts and decrypts.
 */
public class CtrModeEngine {

    /**
     * Returns status 0 with an output exactly as long as the input, or the code of the first
     * failing check; the caller's counter array is only read, since the loop works on a copy.
     */
    public static CryptoResult crypt(byte version, byte mode,
                                      BitMatrix matrix1,
                                      byte[][][][] encKey0,
                                      byte[][][][] encTable1,
                                      byte[][][][][] encTable2,
                                      byte[][][][][] encTable3,
                                      byte[][][][][][] encTable4,
                                      byte[][][][][] encTable5,
                                      byte[][][][][][] encTable6,
                                      byte[][][][] encTable7,
                                      byte[][][][][] encTable8,
                                      BitMatrix matrix2,
                                      byte[][][][] encFinalTable,
                                      byte[] counter,
                                      byte[] input) {
        try {
            // ── Guard clauses (each maps to a distinct error code) ────
            if (version != 0x03) throw new CipherException(-4201);
            // The guards run in a fixed order, so the first bad argument decides the code: with a
            // null input and a null counter, requireNonEmpty reports -4205 before the counter
            // checks are reached.
            if (mode    != 0x04) throw new CipherException(-4202);
            requireNonEmpty(input);
            if (counter == null)        throw new CipherException(-4232);
            // Only 16-byte counters pass, which is also the block length the loop below relies on.
            if (counter.length != 16)   throw new CipherException(-4207);
            // All ten tables are measured before any block is processed, so a misshaped table
            // fails with -4231 instead of partway through the loop.
            checkTableSizes(encKey0, encTable1, encTable2, encTable3,
                            encTable4, encTable5, encTable6, encTable7,
                            encTable8, encFinalTable);

            // ── CTR block loop ────────────────────────────────────────
            int blockLen  = counter.length;
            // Because the loop works on a copy, the caller's counter stays unchanged and the same
            // value can be passed again to reverse the operation.
            byte[] ctr   = new byte[blockLen];
            System.arraycopy(counter, 0, ctr, 0, blockLen);

            byte[] block = new byte[blockLen];
            // Rounds up: 20 input bytes give 1 + 1 = 2 blocks, 32 bytes give exactly 2, and 1 byte
            // gives 1.
            int blocks   = input.length / 16 + (input.length % 16 == 0 ? 0 : 1);
            // No padding is added; the last block uses only as many keystream bytes as there are
            // input bytes left.
            byte[] output = new byte[input.length];
            int ptr = 0;

            for (int b = 0; b < blocks; b++) {
                // Only the counter is fed to the block function, never the input, which is why the
                // same direction of encryptBlock serves both encryption and decryption.
                byte[] enc = encryptBlock(
                        matrix1, matrix2,
                        encKey0, encTable1, encTable2, encTable3,
                        encTable4, encTable5, encTable6, encTable7,
                        encTable8, encFinalTable, ctr);

                System.arraycopy(enc, 0, block, 0, enc.length);

                // ptr carries on across blocks and stops the loop at the input end: with 20 bytes,
                // the second block XORs only keystream bytes 0 to 3 into output 16 to 19.
                for (int i = 0; i < 16 && ptr < input.length; i++, ptr++) {
                    output[ptr] = (byte) (block[i] ^ input[ptr]);
                }
                // increment CTR (big-endian)
                int carry = 1;
                // Adds one with carry from the last byte: a counter ending 01 FF becomes 02 00,
                // and an all-0xFF counter wraps to all zeros; the loop runs to the first byte even
                // after the carry is spent, adding 0.
                for (int k = ctr.length - 1; k >= 0; k--) {
                    int v   = (ctr[k] & 0xFF) + carry;
                    carry   = v > 0xFF ? 1 : 0;
                    ctr[k]  = (byte) v;
                }
            }

            return new CryptoResult(0, output);

        } catch (CipherException ce) {
            // Guard failures from this method and from the table-size check end here, and their
            // code becomes the result status.
            return new CryptoResult(ce.code);
        } catch (Exception ignored) {
            // Any other failure, such as an array index error from a misshaped table inside
            // encryptBlock, is reported as -4299.
            return new CryptoResult(-4299);
        }
    }

    // ── 16-byte state encrypt ────────────────────────────────────────────

    public static byte[] encryptBlock(BitMatrix m1, BitMatrix m2,
                                        byte[][][][]      t0,
                                        byte[][][][]      t1,
                                        byte[][][][][]    t2,
                                        byte[][][][][]    t3,
                                        byte[][][][][][]  t4,
                                        byte[][][][][]    t5,
                                        byte[][][][][][]  t6,
                                        byte[][][][]      t7,
                                        byte[][][][][]    t8,
                                        byte[][][][]      t9,
                                        byte[] plaintext) {
        // result takes the length of the given block, but only indices 0 to 15 are written, so the
        // block is expected to be 16 bytes; tmp0 and tmp1 are scratch buffers reused by every
        // table step below.
        byte[]       result = new byte[plaintext.length];
        byte[][]          matrix = (byte[][]) Array.newInstance(byte.class, 4, 4);
        byte[][][]              tmp0 = SecureChannelUtils.newByteArray3D(4, 4, 4);
        byte[][][]              tmp1 = SecureChannelUtils.newByteArray3D(4, 4, 16);
        byte[]                  tmp2 = new byte[16];

        // transpose input block
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // Reads the block from column-major into row-major order: input byte c*4+r lands
                // at r*4+c, so input index 1 (row 1, column 0) goes to position 4.
                tmp2[r * 4 + c] = plaintext[c * 4 + r];
            }
        }

        // matrix1 transform → state
        byte[] tmp3 = m1.transform(tmp2);
        // m1.transform returns rows/8 bytes, so m1 must yield at least 16; each byte is then
        // substituted through t0[r][c], the table for its own cell.
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                matrix[r][c] = SecureChannelUtils.substituteByte(tmp3[r * 4 + c], t0[r][c]);
            }
        }

        SecureChannelUtils.transposeStateBack(tmp1, matrix, t1);
        SecureChannelUtils.decryptRounds(matrix, tmp1, t2);

        // There are nine rounds, each indexing t3 to t6 by i, so those tables need at least nine
        // entries in their first dimension; every round rotates row r by r positions, then runs
        // two pairs of steps through tmp0.
        for (int i = 0; i < 9; i++) {
            SecureChannelUtils.rotateWord(matrix[1], 1);
            SecureChannelUtils.rotateWord(matrix[2], 2);
            SecureChannelUtils.rotateWord(matrix[3], 3);

            SecureChannelUtils.transposeState(tmp0, matrix, t3[i]);
            SecureChannelUtils.decryptBlockStep(matrix, tmp0, t4[i]);
            SecureChannelUtils.transposeState(tmp0, matrix, t5[i]);
            SecureChannelUtils.decryptBlockStep(matrix, tmp0, t6[i]);
        }

        // After the last rotation, the t7/t8 stage runs through tmp1 in place of a round's t3 to
        // t6 steps.
        SecureChannelUtils.rotateWord(matrix[1], 1);
        SecureChannelUtils.rotateWord(matrix[2], 2);
        SecureChannelUtils.rotateWord(matrix[3], 3);

        SecureChannelUtils.transposeStateBack(tmp1, matrix, t7);
        SecureChannelUtils.decryptRounds(matrix, tmp1, t8);

        // final substitution, matrix2 transform → output
        byte[] tmpOut = new byte[16];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // Each cell gets a final substitution through its own t9 entry before the second
                // matrix transform.
                tmpOut[r * 4 + c] = SecureChannelUtils.substituteByte(matrix[r][c], t9[r][c]);
            }
        }

        byte[] out2d = m2.transform(tmpOut);
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // Undoes the opening transpose, writing row-major position r*4+c back to
                // column-major index c*4+r.
                result[c * 4 + r] = out2d[r * 4 + c];
            }
        }

        return result;
    }

    // ── guards ─────────────────────────────────────────────────────────────

    public static void requireNonEmpty(byte[] data) throws CipherException {
        // Null input gives -4205 and empty input gives -4206; the null check comes first, so the
        // length is never read from null.
        if (data == null)       throw new CipherException(-4205);
        if (data.length == 0)   throw new CipherException(-4206);
    }

    /** Verify the total byte-count of every table is the expected constant. */
    public static void checkTableSizes(byte[][][][] t0,
                                       byte[][][][] t1,
                                       byte[][][][][] t2,
                                       byte[][][][][] t3,
                                       byte[][][][][][] t4,
                                       byte[][][][][] t5,
                                       byte[][][][][][] t6,
                                       byte[][][][] t7,
                                       byte[][][][][] t8,
                                       byte[][][][] t9) throws CipherException {
        // Any mismatch (or a malformed table) is reported as -4231.
        try {
            // Each table's size is the product of its dimensions read through index 0 at every
            // level, so only the first sub-array at each level is measured; a t0 shaped
            // [4][4][8][4] gives 4*4*8*4 = 512 = 0x200 and passes.
            if (t0.length * t0[0].length * t0[0][0].length
                    * t0[0][0][0].length != 0x200) {
                throw new CipherException(-4231);
            }
            if (t1.length * t1[0].length * t1[0][0].length
                    * t1[0][0][0].length != 0x10000) {
                throw new CipherException(-4231);
            }
            if (t2.length * t2[0].length * t2[0][0].length
                    * t2[0][0][0].length * t2[0][0][0][0].length != 0xF000) {
                throw new CipherException(-4231);
            }
            if (t3.length * t3[0].length * t3[0][0].length
                    * t3[0][0][0].length * t3[0][0][0][0].length != 0x24000) {
                throw new CipherException(-4231);
            }
            if (t4.length * t4[0].length * t4[0][0].length
                    * t4[0][0][0].length * t4[0][0][0][0].length
                    * t4[0][0][0][0][0].length != 0x1B000) {
                throw new CipherException(-4231);
            }
            if (t5.length * t5[0].length * t5[0][0].length
                    * t5[0][0][0].length * t5[0][0][0][0].length != 0x24000) {
                throw new CipherException(-4231);
            }
            if (t6.length * t6[0].length * t6[0][0].length
                    * t6[0][0][0].length * t6[0][0][0][0].length
                    * t6[0][0][0][0][0].length != 0x1B000) {
                throw new CipherException(-4231);
            }
            if (t7.length * t7[0].length * t7[0][0].length
                    * t7[0][0][0].length != 0x10000) {
                throw new CipherException(-4231);
            }
            if (t8.length * t8[0].length * t8[0][0].length
                    * t8[0][0][0].length * t8[0][0][0][0].length != 0xF000) {
                throw new CipherException(-4231);
            }
            if (t9.length * t9[0].length * t9[0][0].length
                    * t9[0][0][0].length != 0x200) {
                throw new CipherException(-4231);
            }
        } catch (Exception e) {
            // A null or zero-length level throws while [0] is being indexed and is reported as
            // -4231 too; a -4231 thrown above keeps the same code when it passes through here.
            throw new CipherException(-4231);
        }
    }
}
