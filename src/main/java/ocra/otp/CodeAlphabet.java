package ocra.otp;

/**
 * The 32 characters that ProtocolBase.encodeDigits maps 5-bit groups to: the RFC 4648 base32
 * alphabet.
 */
public final class CodeAlphabet
{
	public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();
}
