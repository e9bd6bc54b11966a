/*
 * Numbers the camera signals by their position in KEYS: values() returns 0 to 4, getKey turns an
 * index back into its key, and isEnabled reports every index as enabled.
 */
package sdk.camera.signals;

/** The camera signals: the keys that CameraDetails.getCameraFeatures writes, all enabled. */
public final class CameraAttributes {

    static final String[] KEYS = {"numberOfCameras", "rearCamera", "frontCamera", "autoFocus", "flash"};

    public static int[] values() {
        int[] values = new int[KEYS.length];
        for (int i = 0; i < values.length; i++) values[i] = i;
        return values;
    }

    public static boolean isEnabled(int signal) {
        return true;
    }

    public static String getKey(int signal) {
        return KEYS[signal];
    }
}
