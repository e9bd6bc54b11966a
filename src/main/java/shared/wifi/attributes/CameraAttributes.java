/*
 * Numbers the Wi-Fi signals by position in NAMES: attributeValues() returns 0 to 5 in order, and
 * attributeName maps an index back to its name, throwing ArrayIndexOutOfBoundsException outside
 * that range.
 */
package shared.wifi.attributes;

/** The Wi-Fi signals: the keys that WifiDetails.collectWifi writes. */
public final class CameraAttributes {

    static final String[] NAMES = {"connected", "macAddress", "ipAddress", "netmaskAddress", "gatewayAddress", "broadcastAddress"};

    public static int[] attributeValues() {
        int[] values = new int[NAMES.length];
        for (int i = 0; i < values.length; i++) values[i] = i;
        return values;
    }

    public static String attributeName(int value) {
        return NAMES[value];
    }
}
