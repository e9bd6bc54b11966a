/*
 * Provides small ASCII-only string helpers. fromByteArray maps each byte to the char with the same
 * unsigned value, and toLowerCase folds only A–Z.
 */
package app.util.core;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class Strings
{
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
        // Probes the line separator; the result is not kept
        try {
            String lineSeparator = (String) AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    return System.getProperty("line.separator");
                }
            });
        } catch (Exception e) {
            // If the privileged read throws, formatting "%n" is tried instead, and a failure there
            // is ignored as well.
            try {
                String.format("%n");
            } catch (Exception e2) {
            }
        }
    }

    public Strings() {
        super();
    }

    /**
     * Each byte becomes one char of the same value, so 0xE9 becomes U+00E9 and multi-byte
     * sequences are not combined.
     */
    public static String fromByteArray(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int i = 0;
        while (i != chars.length) {
            // The & 255 undoes sign extension, so byte -1 gives char 255 rather than 65535.
            chars[i] = ((char) (bytes[i] & 255));
            i++;
        }
        return new String(chars);
    }

    /**
     * Only codes 65–90 change, each shifted by 32, so 'É' stays as it is. When nothing changes,
     * the original String object is returned without a copy.
     */
    public static String toLowerCase(String value) {
        char[] chars = value.toCharArray();
        int changed = 0;
        int i = 0;
        while (i != chars.length) {
            int ch = chars[i];
            if (65 <= ch && 90 >= ch) {
                changed = 1;
                chars[i] = ((char) (ch - 65 + 97));
            }
            ++i;
        }
        return changed == 0 ? value : new String(chars);
    }
}
