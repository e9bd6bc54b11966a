/*
 * Dexter listener for the phone-state permission when the caller needs no grant notification.
 * Denials show ALERT_USO_TELEFONO_NEGATO with a follow-up action on dismissal. Rationale requests
 * show ALERT_REQUEST_PERMISSION_PHONE before continuing.
 */
package app.auth.pin;

import android.app.Activity;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.scrignosa.R;

public final class PhonePermissionListener implements PermissionListener {

    public final Activity activity;

    public PhonePermissionListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * A grant needs no action, because no callback is held, unlike in PhonePermissionCallback.
     */
    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {

    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        MessageDialog.DismissCallback dismissCallback;
        // A permanent denial cannot be re-requested from the app, so dismissal runs
        // ContextRefreshAction. Otherwise dismissal asks for the permission again.
        if(response.isPermanentlyDenied()) {
            dismissCallback = new ContextRefreshAction(activity);
        } else {
            // The repeat request passes only the activity, so this path carries no grant callback.
            dismissCallback = () -> AppUtils.requestPhoneStatePermission(activity);
        }
        MessageDialog.showStringResource(activity, R.string.ALERT_USO_TELEFONO_NEGATO, dismissCallback);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Dexter holds the request until the token is continued, which happens only once the
        // rationale message is dismissed.
        MessageDialog.showStringResource(activity, R.string.ALERT_REQUEST_PERMISSION_PHONE, token::continuePermissionRequest);
    }
}
