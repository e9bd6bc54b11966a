/*
 * Collects camera capabilities into one JSON object through the legacy android.hardware.Camera
 * API. getCameraFeatures writes the camera count and four package-manager feature flags. It then
 * calls addCameraDetails for each camera id, which opens that camera, reads its supported picture
 * sizes and formats through sizesJson and formatsJson, and releases it. wrapValues instead fills
 * every CameraAttributes key with one given value or the disabled marker.
 */
package device.dna;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.camera.signals.CameraAttributes;

public class CameraDetails {

    /**
     * Each int signal id from CameraAttributes is turned into its key, whose value is obj if the
     * signal is enabled and "__SDK_DISABLED__" otherwise.
     */
    public static JSONObject wrapValues(Object obj) throws DnaException {
        JSONObject ret = new JSONObject();

        try {
            int signals[] = CameraAttributes.values();
            for (int i = 0; i < signals.length; ++i) {
                Object value = CameraAttributes.isEnabled(signals[i]) ? obj : "__SDK_DISABLED__";
                ret.put(CameraAttributes.getKey(signals[i]), value);
            }
        } catch (JSONException e) {
            throw new DnaException(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
        }
        return ret;
    }

    /**
     * Renders each size as width, "x", height, keeping list order; for example, 1920 by 1080
     * becomes "1920x1080".
     */
    public static JSONArray sizesJson(List<Camera.Size> sizes) {
        JSONArray arr = new JSONArray();
        for (Camera.Size s : sizes) {
            arr.put(s.width + "x" + s.height);
        }
        return arr;
    }

    /**
     * Maps ImageFormat codes to labels. NV16 and YUY2 both become "YCbCr", and codes not listed
     * are dropped, so the array can be shorter than the input.
     */
    public static JSONArray formatsJson(List<Integer> formats) {
        JSONArray arr = new JSONArray();
        for (int f : formats) {
            switch (f) {
                case ImageFormat.UNKNOWN: arr.put("UNKNOWN"); break;
                case ImageFormat.RGB_565: arr.put("RGB"); break;
                case ImageFormat.NV16: arr.put("YCbCr"); break;
                case ImageFormat.NV21: arr.put("YCrCb"); break;
                case ImageFormat.YUY2: arr.put("YCbCr"); break;
                case ImageFormat.YV12: arr.put("Android YUV"); break;
                case ImageFormat.JPEG: arr.put("JPEG"); break;
                default: break;
            }
        }
        return arr;
    }

    /**
     * Mutates and returns the passed object. Each facing has fixed keys, so a later call for
     * another camera with the same facing overwrites the earlier values. Because getCameraFeatures
     * loops downward, the lowest id of each facing wins; with rear cameras 0 and 2, camera 0's
     * lists remain. A camera facing neither way adds nothing.
     */
    public final JSONObject addCameraDetails(int id, JSONObject json) {
        Camera cam = null;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            // Opening fails if the camera is in use or access is denied; the exception lands in
            // the outer catch, and no keys are added for this id.
            cam = Camera.open(id);
            Camera.Parameters params = cam.getParameters();

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Each list has its own fallback, so a failure reading the sizes still lets the
                // formats be recorded.
                try { json.put("rearCameraSupportedSizes", sizesJson(params.getSupportedPictureSizes())); } catch (Exception e) { json.put("rearCameraSupportedSizes", Defaults.Constants.UNAVAILABLE); }
                try { json.put("rearCameraSupportedFormats", formatsJson(params.getSupportedPictureFormats())); } catch (Exception e) { json.put("rearCameraSupportedFormats", Defaults.Constants.UNAVAILABLE); }
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try { json.put("frontCameraSupportedSizes", sizesJson(params.getSupportedPictureSizes())); } catch (Exception e) { json.put("frontCameraSupportedSizes", Defaults.Constants.UNAVAILABLE); }
                try { json.put("frontCameraSupportedFormats", formatsJson(params.getSupportedPictureFormats())); } catch (Exception e) { json.put("frontCameraSupportedFormats", Defaults.Constants.UNAVAILABLE); }
            }
        } catch (Exception ignored) {
        } finally {
            // Releasing in finally frees the camera for other users even when reading its
            // parameters threw.
            if (cam != null) cam.release();
        }
        return json;
    }

    public JSONObject getCameraFeatures(Context context)throws DnaException {
        JSONObject json = new JSONObject();
        int num_cameras = 0;

        try {
            android.content.pm.PackageManager man = context.getPackageManager();

            // 1) Total cameras
            try {
                // On failure the count stays 0 and "numberOfCameras" is written as 0.
                num_cameras = Camera.getNumberOfCameras();
                json.put("numberOfCameras", num_cameras);
            } catch (Exception e) {
                json.put("numberOfCameras", 0);
            }


            // 2) Feature flags
            try { json.put("rearCamera",    man.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA)); }            catch (Exception e) { json.put("rearCamera",    false); }
            try { json.put("frontCamera",   man.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FRONT)); }      catch (Exception e) { json.put("frontCamera",   false); }
            try { json.put("autoFocus",     man.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_AUTOFOCUS)); }  catch (Exception e) { json.put("autoFocus",     false); }
            try { json.put("flash",         man.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH)); }      catch (Exception e) { json.put("flash",         false); }


            // 3) Details per camera, from the highest id down to 0
            if (num_cameras == 0) { num_cameras = Camera.getNumberOfCameras(); }
            // The count is queried again just above when the first attempt gave 0; if that second
            // query throws, the outer catch ends collection and returns what was written so far.
            for (int i = num_cameras - 1; i >= 0; i--) {
                addCameraDetails(i, json);
            }
        } catch (JSONException e) {
            // Only JSON failures reach the caller, as code 1007; every other exception is
            // swallowed below, and the partial object is returned.
            throw new DnaException(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
        } catch (Exception e) {
        }

        return json;
    }

}
