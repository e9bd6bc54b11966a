/*
 * Parses "::"-separated name=value text into a Hashtable and writes it back out with encode. The
 * key engines and DeviceLockManager read and replace hex key entries through values and setValue.
 */
package auth.params;

import java.util.Enumeration;
import java.util.Hashtable;

public class ParamMap {

    public Hashtable values;

    /**
     * For example, "::A=1::::B=::" gives A="1" and B="". Entries without "=" or with an empty name
     * are dropped, and a repeated name keeps its last value.
     */
    public ParamMap(String params) {
        this.values = new Hashtable();
        int i = 0;
        // Entries are separated by "::" and written as name=value; empty entries are skipped
        while (true) {
            int end;
            String entry = null;
            while (i < params.length() && (entry == null || entry.length() == 0)) {
                end = params.indexOf("::", i);
                if (end == -1) {
                    end = params.length();
                }
                entry = params.substring(i, end);
                i = end + 2;
            }
            // No non-empty entry remained, which ends parsing; empty input gives an empty map.
            if (entry == null) {
                return;
            }
            int separator = entry.indexOf("=");
            if (separator != -1) {
                String name = entry.substring(0, separator);
                String value = entry.substring(separator + 1);
                if (name != null && !name.isEmpty() && value != null) {
                    // PAN_ and PANS are also stored under UID_ and UIDS, so lookups under either
                    // name resolve.
                    if (name.equals("PAN_")) {
                        this.values.put("UID_", value);
                    } else if (name.equals("PANS")) {
                        this.values.put("UIDS", value);
                    }
                    this.values.put(name, value);
                }
            }
        }
    }

    public final String getValue(String paramName) {
        return (String) this.values.get(paramName);
    }

    public final void setValue(String paramName, String paramValue) {
        // A null value is ignored, so the previous value stays in place.
        if (paramValue == null) {
            return;
        }
        this.values.put(paramName, paramValue);
    }

    /**
     * Hashtable order is unspecified, so entry order may vary. The output starts and ends with
     * "::", for example "::A=1::", and an empty map gives "::".
     */
    public final String encode() {
        Enumeration keys = this.values.keys();
        StringBuffer sb = new StringBuffer();
        while (keys.hasMoreElements()) {
            String name = (String) keys.nextElement();
            String value = getValue(name);
            if (value != null) {
                sb.append("::");
                sb.append(name + "=");
                sb.append(value);
            }
        }
        sb.append("::");
        return sb.toString();
    }
}
