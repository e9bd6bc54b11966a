/*
 * Reads a boolean property under AccessController. PropertyAction lets a per-thread map, when one
 * is set, stand in for the system properties.
 */
package app.util.core;

import java.security.AccessControlException;
import java.security.AccessController;

public class Properties2
{
    public static final ThreadLocal threadLocalProperties;

    static {
        threadLocalProperties = new ThreadLocal();
    }

    /**
     * Returns true only for "true" in any ASCII case. A missing value and an
     * AccessControlException both give false.
     */
    public static boolean isTrueProperty(String propertyName) {
        try {
            String value = (String) AccessController.doPrivileged(new PropertyAction(propertyName));
            if (value != null) {
                return "true".equals(Strings.toLowerCase(value));
            }
        } catch (AccessControlException e) {
        }
        return false;
    }
}
