/*
 * Builds a JSON device signature on the shared LocationCollector and delivers it as a String
 * through DeviceDnaCallback. The root holds an "ipAddress", chosen from Wi-Fi or telephony, and a
 * "deviceSignature" object. That object is filled section by section with system, screen, user
 * agent, Wi-Fi, telephony, camera, Bluetooth, account-count and lock-screen details.
 * Permission-guarded sections fall back to null-filled or NOT_AVAILABLE values when the permission
 * is missing. The result is emitted at once unless fine location is granted, in which case a
 * location listener receives the callback.
 */
package device.dna2;

import android.accounts.AccountManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import device.dna.BluetoothInfo;
import device.dna.CameraDetails;
import device.dna.Defaults;
import device.dna.DeviceDetails;
import device.dna.DisplayInfo;
import device.dna.DnaException;
import device.dna.LocationCollector;
import device.dna.TelephonyInfo;
import device.dna.WifiDetails;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceSignatureSource implements SingleOnSubscribe {
    public final DeviceDnaCollector collector;

    @Override
    public final void subscribe(SingleEmitter observableEmitter) {
        DeviceDnaCollector deviceDnaCollector = this.collector;
        DeviceDnaCallback callback = new DeviceDnaCallback(deviceDnaCollector, observableEmitter);
        LocationCollector sdk = (LocationCollector) deviceDnaCollector.sdk;
        // The signature is replaced on each subscription because the collector is shared, so
        // values from an earlier run are not carried over.
        sdk.signature = new JSONObject();
        try {
            Object unavailable = Defaults.Values.NOT_AVAILABLE;
            sdk.locationListener = new CameraDetails();
            JSONObject deviceSignature = new JSONObject();
            sdk.signature.put("deviceSignature", deviceSignature);
            deviceSignature.put("collector", "Android");
            deviceSignature.put("collectorVersion", "8.2.3");
            deviceSignature.put("system", new DeviceDetails().collect(sdk.context));
            deviceSignature.put("screen", new DisplayInfo().collectDisplay(sdk.context));
            JSONObject browser = new JSONObject();
            String userAgent = System.getProperty("http.agent");
            // Backslashes are removed and slashes become spaces, so "x\\y/z" becomes "xy z". A
            // null or empty agent is stored unchanged.
            browser.put("userAgent",
                    userAgent != null && !userAgent.equalsIgnoreCase("")
                    ? userAgent.replace("\\", "").replace("/", " ") : userAgent);
            deviceSignature.put("browser", browser);
            JSONObject location = new JSONObject();
            Object wifiIpAddress;
            // Without ACCESS_WIFI_STATE every Wi-Fi attribute is JSON null, userEnabled is false
            // and the Wi-Fi IP becomes NOT_AVAILABLE.
            if (sdk.context.getPackageManager().checkPermission("android.permission.ACCESS_WIFI_STATE",
                    sdk.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                JSONObject wifi = new WifiDetails().collectWifi(sdk.context);
                wifi.put("userEnabled", Boolean.TRUE);
                deviceSignature.put("wifi", wifi);
                wifiIpAddress = WifiDetails.ipAddress;
            } else {
                JSONObject wifi = WifiDetails.fillAllAttributes(JSONObject.NULL);
                wifi.put("userEnabled", Boolean.FALSE);
                deviceSignature.put("wifi", wifi);
                wifiIpAddress = unavailable;
            }
            // Telephony collection receives the Wi-Fi IP chosen above. Its own IP is read
            // afterwards for the fallback further down.
            TelephonyInfo telephonyInfo = new TelephonyInfo();
            deviceSignature.put("telephony", telephonyInfo.collectTelephony(sdk.context, wifiIpAddress));
            Object telephonyIpAddress = telephonyInfo.ipAddress;
            if (sdk.context.getPackageManager().checkPermission("android.permission.CAMERA",
                    sdk.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                deviceSignature.put("camera", sdk.locationListener.getCameraFeatures(sdk.context));
            } else {
                deviceSignature.put("camera", CameraDetails.wrapValues(JSONObject.NULL));
            }
            if (sdk.context.getPackageManager().checkPermission("android.permission.BLUETOOTH",
                    sdk.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                deviceSignature.put("bluetooth", new BluetoothInfo().getBluetoothInfo(sdk.context));
            } else {
                deviceSignature.put("bluetooth", BluetoothInfo.wrapValues(JSONObject.NULL));
            }
            Context context = sdk.context;
            JSONObject extra = new JSONObject();
            // A JSONException here becomes a DnaException with code 1007, which the outer
            // DnaException catch hands to the callback. A missing GET_ACCOUNTS permission or a
            // failing account lookup records NOT_AVAILABLE instead.
            try {
                try {
                    if (context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS",
                            context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                        // Only the number of device accounts is stored, not the accounts
                        // themselves.
                        extra.put("account", AccountManager.get(context).getAccounts().length);
                    } else {
                        extra.put("account", unavailable);
                    }
                } catch (Exception e) {
                    extra.put("account", Defaults.Values.NOT_AVAILABLE);
                }
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                if (keyguardManager != null) {
                    // True when the lock screen is secured. NOT_AVAILABLE is stored when no
                    // KeyguardManager is returned.
                    extra.put("securityPolicy", keyguardManager.isKeyguardSecure());
                } else {
                    extra.put("securityPolicy", Defaults.Values.NOT_AVAILABLE);
                }
            } catch (JSONException e) {
                throw new DnaException(e, 1007,
                        "Exception while preparing String Object which binds all the device DNA details.");
            } catch (Exception e) {
                // Other failures only leave the extra details incomplete
            }
            deviceSignature.put("extra", extra);
            // Prefer the Wi-Fi address, fall back to the one reported by telephony
            if (wifiIpAddress.toString().equalsIgnoreCase("null")) {
                // Taken when the Wi-Fi IP prints as "null", for example JSONObject.NULL, whose
                // toString is "null".
                sdk.ipAddress = telephonyIpAddress;
            } else {
                sdk.ipAddress = wifiIpAddress;
            }
            sdk.signature.put("ipAddress", sdk.ipAddress);
            // Both branches write null coordinates. Only the branch without ACCESS_FINE_LOCATION
            // sets done, which makes completion happen synchronously below.
            if (sdk.context.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION",
                    sdk.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                location.put("latitude", JSONObject.NULL);
                location.put("longitude", JSONObject.NULL);
                // The listener reports the result to the callback
                sdk.cameraCollector = sdk.new LocationUpdateListener(sdk.context, callback);
            } else {
                location.put("latitude", JSONObject.NULL);
                location.put("longitude", JSONObject.NULL);
                sdk.done = true;
            }
            deviceSignature.put("location", location);
            // When done is false the Single stays pending until the location listener calls the
            // callback.
            if (sdk.done) {
                callback.onResult(sdk.signature.toString(), null);
            }
        } catch (JSONException e) {
            // JSON and DnaException failures still pass the partial signature, but
            // DeviceDnaCallback emits only the exception's cause. Other exceptions bypass the
            // callback and go straight to onError.
            callback.onResult(sdk.signature.toString(), new DnaException(e, 1007,
                    "Exception while preparing String Object which binds all the device DNA details."));
        } catch (DnaException e) {
            callback.onResult(sdk.signature.toString(), e);
        } catch (Exception e) {
            e.printStackTrace();
            observableEmitter.onError(e);
        }
    }

    public DeviceSignatureSource(DeviceDnaCollector deviceDnaCollector) {
        this.collector = deviceDnaCollector;
    }
}
