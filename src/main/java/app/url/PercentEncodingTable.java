package app.url;

/**
* Percent-encodings of the 256 byte values, indexed by {@code byte & 255}.
*/
public final class PercentEncodingTable {

  /**
  * "%00" to "%FF", upper-case hex digits.
  */
  public static final String[] ENTRIES = new String[256];

  static {
    for (int i = 0; i < ENTRIES.length; i++) {
      ENTRIES[i] = "%" + Character.toUpperCase(Character.forDigit(i >> 4, 16))
        + Character.toUpperCase(Character.forDigit(i & 15, 16));
    }
  }
}
