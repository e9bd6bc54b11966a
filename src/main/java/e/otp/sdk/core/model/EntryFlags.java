package e.otp.sdk.core.model;

/** The 32-bit flag word of an entry, split into its bits and bit groups. */
public class EntryFlags {
    public byte[] header = new byte[4];
    public boolean bit8, bit9, bit10, bit11, bit12, bit13, bit14, bit15, bit15Copy, bit16, bit17;
    public boolean bit22, bit23, bit24, bit25, bit26, bit27, bit28, bit30, bit31;
    public boolean bits22And26Without9, bits24And10, bits26And9, bits25And23;
    public long bits0to3, bits4to7, bits16to19, bits18to19, bits20to21;
}
