/*
 * Looks up one property name inside doPrivileged for Properties2.isTrueProperty.
 */
package app.util.core;

import java.security.PrivilegedAction;
import java.util.Map;

public final class PropertyAction implements PrivilegedAction
{
    public final String propertyName;

    public PropertyAction(String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public Object run()
    {
        // When a thread has a map set, only that map is consulted, so a key missing from it
        // returns null even if the system property exists.
        Map map = (Map) Properties2.threadLocalProperties.get();
        return map != null ? map.get(this.propertyName) : System.getProperty(this.propertyName);
    }
}
