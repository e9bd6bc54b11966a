package app.crypto;

/**
* Helper class for translating binary data into hexadecimal values.
*/
public final class Hex {

  /**
  * Mapping between hex chars and int value.
  */
  public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
                                     '7', '8', '9', 'A', 'B', 'C', 'D',
                                     'E', 'F'};

  /**
  * Decoding table.
  */
  public static byte[] DECODE_TABLE = new byte[128];

  static {

    // Initialize decoding table
    for (int i = 0; i < 16; i++) {
      // The table is indexed by character code, so input characters must be below 128. Non-hex
      // characters decode to 0.
      DECODE_TABLE[(int) HEX_DIGITS[i]] = (byte) i;
    }

    // Lowercase letters copy the uppercase values, making decoding case-insensitive.
    DECODE_TABLE[(int) 'a'] = DECODE_TABLE[(int) 'A'];
    DECODE_TABLE[(int) 'b'] = DECODE_TABLE[(int) 'B'];
    DECODE_TABLE[(int) 'c'] = DECODE_TABLE[(int) 'C'];
    DECODE_TABLE[(int) 'd'] = DECODE_TABLE[(int) 'D'];
    DECODE_TABLE[(int) 'e'] = DECODE_TABLE[(int) 'E'];
    DECODE_TABLE[(int) 'f'] = DECODE_TABLE[(int) 'F'];
  }

  /**
  * Converts a binary byte array into a string of hexadecimal numbers.
  * @param bytes Input bytes
  * @return Hexadecimal string of numbers
  */
  public static String toHex(final byte[] bytes) {

    int n = bytes.length;
    StringBuffer result = new StringBuffer(n << 1);

    for (int i = 0; i < n; i++) {
      // Masking maps negative bytes to 0..255, so -1 becomes 0xFF and prints "FF".
      int b = bytes[i] & 0xff;
      result.append(HEX_DIGITS[b >>> 4]);
      result.append(HEX_DIGITS[b & 0xf]);
    }

    return result.toString();
  }

  /**
  * Converts a hexadecimal string into a binary byte array.
  * @param hexString Input string.
  * @return Binary data.
  */
  public static byte[] fromHex(final String hexString) {

    final int n = hexString.length();
    byte[] result = new byte[(n + 1) / 2];

    int idx = 0;

    // With odd length the first character forms a byte alone and pairs fill from index 1: "ABC"
    // gives {0x0A, 0xBC}.
    if (n % 2 == 1) {
      result[0] = DECODE_TABLE[(int) hexString.charAt(0)];
      idx = 1;
    }

    for (int i = idx; i < n; i += 2) {
      // (i + 1) / 2 maps even i in even-length input and odd i in odd-length input to consecutive
      // result slots.
      result[(i + 1) / 2] =
        (byte) ((DECODE_TABLE[(int) hexString.charAt(i)] << 4)
                | (DECODE_TABLE[(int) hexString.charAt(i + 1)]));
    }

    return result;
  }
}
