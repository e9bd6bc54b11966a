/*
 * Reads Wi-Fi state from WifiManager and its DHCP data and returns it as JSON: an enabled flag,
 * the MAC and IPv4 addresses, and the netmask, gateway and broadcast addresses. Android reports
 * these IPv4 values as ints, which intToIp turns into dotted strings. When the platform throws
 * SecurityException, the whole result is replaced by fillAllAttributes, which stores one value
 * under four attribute names taken from CameraAttributes.
 */
package device.dna;

import static device.dna.Defaults.Constants.DEFAULT;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONException;
import org.json.JSONObject;

import shared.wifi.attributes.CameraAttributes;

public class WifiDetails {

    public static JSONObject fillAllAttributes(Object value) throws DnaException {
        JSONObject json = new JSONObject();
        try {
            // Only the first four entries of attributeValues are used, so that array must hold at
            // least four; every resulting key receives the same value.
            int [] attrValues = CameraAttributes.attributeValues();
            for (int i = 0; i < 4; i++) {
                json.put(CameraAttributes.attributeName(attrValues[i]), value);
            }
        } catch (JSONException e) {
            throw new DnaException(e, 1007,
                    "Exception while preparing String Object which binds all the device DNA details.");
        }
        return json;
    }


    /**
     * Static, so all instances share it; collectWifi updates it only while Wi-Fi is enabled and a
     * WifiInfo exists, and otherwise the address from an earlier call is reported.
     */
    public static Object ipAddress = DEFAULT;


    public static Object intToIp(int address) {
        Object ipAddress = null;
        try {
            ipAddress = ((address & 0xFF) + "." + ((address >> 8) & 0xFF) + "."
                    + ((address >> 16) & 0xFF) + "." + (address >> 24 & 0xFF));
        } catch (Exception ex) {
            ipAddress=DEFAULT;
        }
        return ipAddress;
    }

    /**
     * collects the WIFI information of the device.
     *
     * @throws DnaException
     */
    public JSONObject collectWifi(Context context) throws DnaException {

        JSONObject wifiObj = new JSONObject();

            try {
                Object macAddress = DEFAULT;
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifi = wifiManager.getConnectionInfo();
                // The "connected" key holds whether Wi-Fi is enabled, as reported by
                // isWifiEnabled.
                wifiObj.put("connected", wifiManager.isWifiEnabled());
                if (null != wifi) {
                    macAddress = wifi.getMacAddress();
                    if(wifiManager.isWifiEnabled()) {
                        ipAddress = intToIp(wifi.getIpAddress());
                    }
                    if (null != macAddress) {
                        if (macAddress.toString().isEmpty()) {
                            macAddress = DEFAULT;
                        }
                    } else {
                        macAddress = DEFAULT;
                    }
                    if (null != ipAddress) {
                        if (ipAddress.toString().isEmpty()) {
                            ipAddress = DEFAULT;
                        }
                    } else {
                        ipAddress = DEFAULT;
                    }
                }

                Object netmaskAddress = DEFAULT;
                Object gatewayAddress = DEFAULT;
                Object broadcastAddress=DEFAULT;
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                if(null!=dhcpInfo) {
                     netmaskAddress = intToIp(dhcpInfo.netmask);
                } else netmaskAddress =DEFAULT;
                if (null != dhcpInfo) {
                    gatewayAddress = intToIp(dhcpInfo.gateway);
                    if (null != gatewayAddress) {
                        if (gatewayAddress.toString().isEmpty()) {
                            gatewayAddress = DEFAULT;
                        }
                    } else {
                        gatewayAddress = DEFAULT;
                    }
                }
                /**
                 * broadcast IP address
                 */
                if(null!=dhcpInfo) {
                    int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
                    Object address = intToIp(broadcast);
                    if (null != address) {
                        if (!address.toString().isEmpty()) {
                            broadcastAddress = address;
                        }
                    }
                }


                /**
                 * JSON construction
                 *
                 */

                wifiObj.put("macAddress", macAddress);
                wifiObj.put("ipAddress", ipAddress);
                wifiObj.put("netmaskAddress", netmaskAddress);
                wifiObj.put("gatewayAddress", gatewayAddress);
                wifiObj.put("broadcastAddress", broadcastAddress);
            }catch (SecurityException s){
                // The fallback replaces everything built so far, including the "connected" key,
                // with the four attribute keys.
                wifiObj = fillAllAttributes(DEFAULT);
            } catch (JSONException e1) {
                throw new DnaException(e1, 1007,
                        "Exception while preparing String Object which binds all the device DNA details.");
            }

        return wifiObj;
    }
}
