/*
 * Obtains one location fix and delivers it inside a device-signature JSON through a callback, with
 * a three-second timeout. LocationUpdateListener queues a timeout message on
 * LocationTimeoutHandler. It then requests updates from the network provider when a connection is
 * seen, and from GPS otherwise. On the first fix it writes latitude and longitude into signature's
 * "deviceSignature" then "location" object and calls onResult. The handler, the listener and its
 * callbacks share the outer fields signature, cameraCollector and timeoutHandler. Before a result
 * arrives, signature must hold that nested location object and cameraCollector must point at the
 * active listener.
 */
package device.dna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import lib.dna.collector.core.KeyMaterial;

import org.json.JSONObject;

public class  LocationCollector  extends SignalBase {
    public static SignalBase instance = null;
    public Context context = null;
    public LocationUpdateListener cameraCollector = null;
    public JSONObject signature = null;
    public LocationTimeoutHandler timeoutHandler= null;
    public Object defaultValue = Defaults.Constants.UNAVAILABLE;
    public boolean done = false;
    public CameraDetails locationListener;
    public Object ipAddress;

    /**
     * Only stores the context and creates a CameraDetails; no listener or location request is
     * started here.
     */
    public LocationCollector(Context context,int x){
        this.context = context;
        this.locationListener = new CameraDetails();
    }

    /**
     * Fires when the delayed timeout message arrives: if the listener is still active, updates
     * stop and the signature is delivered without coordinates and with no error.
     */
    @SuppressLint("HandlerLeak")
    public class LocationTimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int requestCode = msg.what;
            LocationUpdateListener listener = LocationCollector.this.cameraCollector;
            // Matching the request code makes stale timeout messages from an earlier listener do
            // nothing.
            if (listener != null && requestCode == LocationCollector.this.cameraCollector.requestCode) {
                if (listener.active) {
                    listener.locationManager.removeUpdates(listener);
                    KeyMaterial callback = LocationCollector.this.cameraCollector.callback;
                    String sig = LocationCollector.this.signature.toString();
                    ((device.dna2.DeviceDnaCallback) callback).onResult(sig, null);
                }
            }
            super.handleMessage(msg);
        }
    };

    public class LocationUpdateListener implements LocationListener {
        public boolean active = true;
        public KeyMaterial callback = null;
        public LocationManager locationManager = null;
        public int requestCode;

        /**
         * Must run on a thread with a Looper, because the handler is created here; if that or any
         * later step throws, the exception is swallowed and no updates are requested.
         */
        public LocationUpdateListener(Context context, KeyMaterial callback) {
            try {
                this.callback = callback;
                locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
                Message message = new Message();
                // The current time truncated to int serves as the request code that ties the
                // timeout message to this listener.
                requestCode = (int) System.currentTimeMillis();
                message.what = requestCode;
                timeoutHandler = new LocationTimeoutHandler();
                timeoutHandler.sendMessageDelayed(message, 3000);

                boolean network_enabled = false;
                int i = 0;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) LocationCollector.this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Polls the active network up to three times back to back; i ends below 3 only
                    // if some poll saw a connected or connecting network.
                    for (; i < 3; i++) {
                        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                        if (ni != null && ni.isConnectedOrConnecting())
                            break;
                    }
                    // no connection seen in three polls
                    network_enabled = 3 != i;
                } catch (SecurityException e) {
                    // ignore
                }

                // A SecurityException above leaves network_enabled false, so GPS is used; updates
                // come at most every 15000 ms or 100 m.
                if (network_enabled)
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 15000, 100, this);
                else
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 15000, 100, this);
            } catch (Exception e) {
                // ignore
            }
        }
        /**
         * Reached with the first fix after registration; a null location is ignored, and the
         * timeout stays pending.
         */
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                try {
                    double dlatitude  = location.getLatitude();
                    double dlongitude = location.getLongitude();
                    // Stopping updates, marking the listener inactive and dropping the timeout
                    // message before delivering ensures the timeout handler does not deliver the
                    // signature a second time.
                    locationManager.removeUpdates(this);
                    active = false;
                    LocationCollector.this.timeoutHandler.removeMessages(
                            LocationCollector.this.cameraCollector.requestCode);

                    // Throws if the signature lacks the nested object; the catch then delivers the
                    // signature without coordinates, together with a DnaException of code 1003.
                    JSONObject location_json = LocationCollector.this.signature
                            .getJSONObject("deviceSignature").getJSONObject("location");
                    location_json.put("latitude", location.getLatitude());
                    location_json.put("longitude", location.getLongitude());
                    LocationCollector.this.signature.getJSONObject("deviceSignature")
                            .put("location", location_json);

                    KeyMaterial callback = this.callback;
                    String sig = LocationCollector.this.signature.toString();
                    ((device.dna2.DeviceDnaCallback) callback).onResult(sig, null);
                } catch (Exception e) {
                    DnaException de = new DnaException(e, 1003,
                            "Exception while extracting Location Details");
                    KeyMaterial callback = this.callback;
                    String sig = LocationCollector.this.signature.toString();
                    ((device.dna2.DeviceDnaCallback) callback).onResult(sig, de);

                }
            }
        }

        /**
         * A disabled provider ends collection at once, with the same teardown as a fix, and the
         * signature is delivered without coordinates.
         */
        @Override
        public void onProviderDisabled(String provider) {
            try {
                locationManager.removeUpdates(this);
                active = false;
                LocationCollector.this.timeoutHandler.removeMessages(
                        LocationCollector.this.cameraCollector.requestCode);
                KeyMaterial callback = this.callback;
                String sig = LocationCollector.this.signature.toString();
                ((device.dna2.DeviceDnaCallback) callback).onResult(sig, null);
            } catch (Exception e) {
                DnaException de = new DnaException(e, 1003,
                        "Exception while extracting Location Details");
                KeyMaterial callback = this.callback;
                String sig = LocationCollector.this.signature.toString();
                ((device.dna2.DeviceDnaCallback) callback).onResult(sig, de);
            }
        }
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

}
