/*
 * Dexter listener for a phone-state permission request. A grant calls the optional GrantListener.
 * A denial shows ALERT_USO_TELEFONO_NEGATO, and dismissing it either opens the app settings
 * (permanent denial) or requests the permission again with the same callback. A rationale request
 * shows ALERT_REQUEST_PERMISSION_PHONE first.
 */
package app.auth.pin;

import android.app.Activity;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.scrignosa.R;

import app.auth.PermissionHandler;

public final class PhonePermissionCallback implements PermissionListener {

    public final PermissionHandler.GrantListener callback;
    public final Activity activity;

    public PhonePermissionCallback(PermissionHandler.GrantListener callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The callback may be null, in which case a grant has no effect.
        if(callback != null) {
            callback.onGranted();
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        MessageDialog.DismissCallback dismissCallback;
        if(response.isPermanentlyDenied()) {
            dismissCallback = new SettingsOpener(activity);
        } else {
            // The same callback is passed to the new request, so a later grant still reaches the
            // original listener.
            dismissCallback = () -> AppUtils.requestPhoneStateWithCallback(callback, activity);
        }
        MessageDialog.showStringResource(activity, R.string.ALERT_USO_TELEFONO_NEGATO, dismissCallback);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // The pending Dexter request resumes only after the rationale message is dismissed. Until
        // continuePermissionRequest is called, Dexter keeps the request waiting.
        MessageDialog.showStringResource(activity, R.string.ALERT_REQUEST_PERMISSION_PHONE, token::continuePermissionRequest);
    }
}
