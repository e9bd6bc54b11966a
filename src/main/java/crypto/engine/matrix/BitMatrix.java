/*
 * Stores a bit matrix as rows of 64-bit words and multiplies it, over GF(2), by a bit vector built
 * from a byte array. transform unpacks the input highest bit first into a one-column matrix. It
 * then XORs into each result row the source bits selected by that row's set bits, and packs the
 * result column back into bytes in the same bit order. getBit and setBit address bit col + shift
 * of a row, counting from the low end of each word.
 */
package crypto.engine.matrix;

import crypto.channel.SecureChannelUtils;

/**
 * Bit-addressable matrix backed by 64-bit words.
 *
 * <p>{@link #transform(byte[])} multiplies this matrix by the input bit
 * vector over GF(2).</p>
 */
public class BitMatrix {
    // ── fields ────────────────────────────────────────────────────────────

    public int rows;
    public int cols;
    public int wordsPerRow;
    public long firstWord;    // mask of the used bits in the last word
    public short shift;       // bit offset into first word
    public long[][] words;    // [row][word]

    public BitMatrix(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        // Words per row round up: 128 columns give 2, 64 columns give 1, and 1 column gives 1.
        this.wordsPerRow = (cols + 64 - 1) / 64;

        if (this.wordsPerRow == 1) {
            this.firstWord = SecureChannelUtils.lowBitMask(cols) << 0;
            SecureChannelUtils.lowBitMask(cols);          // result unused
        } else {
            this.firstWord = SecureChannelUtils.lowBitMask(cols % 64);
        }

        this.shift = 0;
        // Each row gets cols words, so the word index (col + shift) / 64 used by getBit and setBit
        // stays inside the row for any col below cols while shift is 0.
        this.words = new long[rows][cols];
    }

    public byte[] transform(byte[] inData) {
        // The input vector has this.rows bits and the output has rows/8 bytes, so a 128-row matrix
        // reads and returns 16 bytes.
        int byteLen = this.rows / 8;

        int cols = this.rows;

        // unpack input bytes into a column vector, one bit per row
        int n = cols;
        BitMatrix source = new BitMatrix(cols, 1);
        for (int i = 0; i < n / 8; i++) {
            int idx = 8;
            // Byte i fills rows i*8 to i*8+7 of the single column, highest bit first: 0x80 at i =
            // 0 sets row 0 and clears rows 1 to 7.
            int b = inData[i];
            for (int r = i * 8; r < source.rows && idx > 0; r++) {
                for (int c = 0; c < source.cols && idx > 0; c++) {
                    idx--;
                    int bit = (b >>> idx) & 1;
                    source.setBit(r, c, bit);
                }
            }
        }

        BitMatrix result = new BitMatrix(this.rows, source.cols);

        // clear the used bits of every result row
        long firstMask = -1L << (64 - (64 - result.shift));
        long lastMask  = SecureChannelUtils.lowBitMask((result.cols + result.shift) % 64);

        if (result.wordsPerRow == 1) {
            for (int r = 0; r < result.rows; r++) {
                for (int c = 0; c < result.cols; c++) {
                    result.setBit(r, c, 0);
                }
            }
        } else {
            for (int r = 0; r < result.rows; r++) {
                result.words[r][0] &= ~firstMask;
                for (int i = 1; i < result.wordsPerRow - 1; i++) {
                    result.words[r][i] = 0;
                }
                result.words[r][result.wordsPerRow - 1] &= ~lastMask;
            }
        }

        // matrix multiply: result[i][0] ^= source.words[j][0] & mask
        int srcRows = this.rows;
        int srcCols = this.cols;
        for (int i = 0; i < srcRows; i++) {
            for (int j = 0; j < srcCols; j++) {
                if (this.getBit(i, j) > 0) {
                    // Row i of the product is the XOR of the source bits j for which this matrix
                    // has bit (i, j) set, kept in the low word of the result row.
                    result.words[i][0] ^= source.words[j][0]
                            & SecureChannelUtils.lowBitMask(result.cols % 64);
                }
            }
        }

        // pack result bits back into output bytes
        byte[] out = new byte[byteLen];
        int outIdx = 0;
        for (int i = 0; i < byteLen; i++) {
            int b = 0;
            int nbits = 8;
            // Packs in the same order the unpacking used, so row i*8 becomes the top bit of byte
            // i.
            for (int r = i * 8; r < result.rows && nbits > 0; r++) {
                for (int c = 0; c < result.cols && nbits > 0; c++) {
                    int bit = result.getBit(r, c) & 1;
                    nbits--;
                    b |= bit << nbits;
                }
            }
            out[outIdx++] = (byte) b;
        }
        return out;
    }

    // ── bit helpers ───────────────────────────────────────────────────────

    public int getBit(int row, int col) {
        // Bits are numbered from the least significant end of each word: col 70 with shift 0 reads
        // bit 6 of word 1.
        return (int) (this.words[row][(col + this.shift) / 64]
                >>> ((col + this.shift) % 64)) & 1;
    }

    public void setBit(int row, int col, int value) {
        long[] rowW = this.words[row];
        int wordIdx = (col + this.shift) / 64;
        long keep   = rowW[wordIdx] & ~(1L << ((col + this.shift) % 64));
        long pos    = 1L << ((col + this.shift) % 64);
        // -(long) value is all ones for value 1 and zero for value 0, so the bit at pos is either
        // set or left cleared in keep; value is expected to be 0 or 1.
        rowW[wordIdx] = pos & -(long) value | keep;
    }
}
