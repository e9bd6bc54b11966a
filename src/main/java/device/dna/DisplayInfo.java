/*
 * Builds a JSON object describing the default display: its pixel width and height, a rotation
 * flag, and the Build.DISPLAY string. Width, height and the display ID each fall back to DEFAULT
 * independently, so one failing read does not stop the others. Only a failure while filling the
 * object is raised, as DnaException with code 1007.
 */
package device.dna;

import static device.dna.Defaults.Constants.DEFAULT;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import org.json.JSONObject;

public class DisplayInfo {


    public JSONObject collectDisplay(Context context) throws DnaException {
        JSONObject displayObj = new JSONObject();
        Object res_X, res_Y, Orientation;

        // size ends up null when the window service or display lookup fails, so the two reads
        // below throw NullPointerException and their catch blocks give DEFAULT for both width and
        // height.
        Point size = null;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        } catch (Exception e) {
            size = null;
        }

        try {
            res_X = String.valueOf(size.x);
        } catch (Exception e) {
            res_X = DEFAULT;
        }

        try {
            res_Y = String.valueOf(size.y);
        } catch (Exception e) {
            res_Y = DEFAULT;
        }

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != windowManager) {
                Display d = windowManager.getDefaultDisplay();
                // Rotation 0 or 180 gives "1" and 90 or 270 gives "0"; rotation is measured from
                // the display's natural orientation, so "1" means that natural orientation rather
                // than a fixed portrait or landscape.
                if (d.getRotation() == Surface.ROTATION_0
                        || d.getRotation() == Surface.ROTATION_180) {
                    Orientation = String.valueOf(1);
                } else {
                    Orientation = String.valueOf(0);
                }
            } else {
                Orientation = DEFAULT;
            }
            // A null or empty Build.DISPLAY is stored as DEFAULT, so the displayId key is always
            // present when this block completes.
            Object displayId = Build.DISPLAY;
            if (null == displayId || displayId.toString().isEmpty()) {
                displayId = DEFAULT;
            }
            displayObj.put("displayId", displayId);
            displayObj.put("width", res_X);
            displayObj.put("height", res_Y);
            displayObj.put("orientation", Orientation);

        } catch (Exception e) {
            throw new DnaException(e, 1007,
                    "Exception while preparing String Object which binds all the device DNA details.");
        }

        return displayObj;
    }


}
