/*
 * Builds a JSON object describing the device's Bluetooth adapter: whether one exists and its
 * hardware address. The nested enum holds the output keys, each with a mutable enabled flag.
 * getBluetoothInfo reads those flags to decide whether to query the adapter or to write the
 * "__SDK_DISABLED__" marker. wrapValues produces the same key set filled with one given value.
 */
package device.dna;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothInfo {
    /**
     * Puts the same value under the key of every BluetoothKey constant; for example, a value v
     * gives {"macAddress": v, "supported": v}.
     */
    public static JSONObject wrapValues(Object obj) throws DnaException {
        JSONObject ret = new JSONObject();
        BluetoothKey keys[] = BluetoothKey.values();
        int i;
        BluetoothKey key;
        try {
            for (i = 0; i < keys.length; ++i) {
                key = keys[i];
                boolean temp = key.enabled;
                ret.put(key.key, obj);
            }
        } catch (JSONException e) {
            throw new DnaException(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
        }
        return ret;
    }

    public enum BluetoothKey {
        MAC_ADDRESS("macAddress"),
        SUPPORTED("supported");

        public String key;
        /**
         * Public and mutable on a shared enum constant, so a change made anywhere applies to every
         * later call of getBluetoothInfo in the process.
         */
        public boolean enabled = true;
        private BluetoothKey(String key) {this.key = key; this.enabled = true;}
    }

    public JSONObject getBluetoothInfo(Context context) throws DnaException {
        JSONObject json = new JSONObject();
        // Stays JSONObject.NULL when no adapter exists, so in that case "macAddress" is written as
        // JSON null rather than UNAVAILABLE.
        Object macAddress = JSONObject.NULL;
        BluetoothKey macAddressKey = BluetoothKey.MAC_ADDRESS;

        try {
            if (BluetoothKey.SUPPORTED.enabled || macAddressKey.enabled) {
                BluetoothAdapter mBluetoothAdapter = null;
                // API 18 and later get the adapter through BluetoothManager; older releases only
                // have the static default-adapter lookup.
                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    BluetoothManager bluetoothManager = (BluetoothManager) context
                            .getSystemService(Context.BLUETOOTH_SERVICE);
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                } else {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                if (BluetoothKey.SUPPORTED.enabled) {
                    if (mBluetoothAdapter != null) {
                        json.put("supported", true);
                    } else {
                        json.put("supported", false);
                    }
                } else {
                    json.put("supported", "__SDK_DISABLED__");
                }

                if (macAddressKey.enabled) {
                    if (mBluetoothAdapter != null) {
                        macAddress = mBluetoothAdapter.getAddress();
                        // An adapter that reports a null or empty address is recorded as
                        // UNAVAILABLE, which sets it apart from a device with no adapter at all.
                        if (macAddress == null || macAddress.toString().isEmpty()) {
                            macAddress = Defaults.Constants.UNAVAILABLE;
                        }
                    }
                    json.put("macAddress", macAddress);
                } else {
                    json.put("macAddress", "__SDK_DISABLED__");
                }

            } else {
                // With both keys disabled the adapter is never touched, and all three keys get the
                // marker, including "connected", which no other path writes.
                json.put("connected", "__SDK_DISABLED__");
                json.put("macAddress", "__SDK_DISABLED__");
                json.put("supported", "__SDK_DISABLED__");
            }
        } catch (JSONException e) {
            throw new DnaException(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
        } catch (Exception e) {
        }
        // Also reached after a swallowed non-JSON failure, such as a missing BluetoothManager or a
        // SecurityException from getAddress; only keys written before the failure are then
        // present.
        return json;
    }
}
