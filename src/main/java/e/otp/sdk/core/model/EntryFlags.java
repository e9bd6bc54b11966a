package e.otp.sdk.core.model;

/**
 * The 32-bit flag word of an entry, split into its bits and bit groups. OtpEngine reads them as: bits0to3 the time
 * step, bits4to7 and bits16to19 the low and high pad nibbles, bits18to19 the challenge type, bits20to21 the zero bytes
 * between packed challenge fields; bit16/bit17 the challenge into the first/second half of the block, bit22 packed
 * challenges; bit26 the HMAC mode, bit9 the triple-DES mode, bits26And9 the AES mode, bit28 the SHA-512 mode, bit27 the
 * suite string of the HMAC challenge mode, bit8 a further DES pass; bit15 time, bit13 event counter, bit31 date and
 * hour, bit24/bit10 the date into the first/second half, bits24And10 the hour repeated; bit14 chained blocks, bit11
 * the half-block fold, bit25 the check digit, bit23 and bits25And23 the two text forms of the decimal output.
 */
public class EntryFlags {
    public byte[] header = new byte[4];
    public boolean bit8, bit9, bit10, bit11, bit12, bit13, bit14, bit15, bit15Copy, bit16, bit17;
    public boolean bit22, bit23, bit24, bit25, bit26, bit27, bit28, bit30, bit31;
    public boolean bits22And26Without9, bits24And10, bits26And9, bits25And23;
    public long bits0to3, bits4to7, bits16to19, bits18to19, bits20to21;
}
