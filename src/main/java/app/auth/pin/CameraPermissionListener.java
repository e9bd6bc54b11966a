/*
 * Dexter listener for the camera permission. A grant calls the optional grant callback. A
 * permanent denial shows a message whose dismissal opens the app settings through
 * ContextRefreshAction, while an ordinary denial does nothing. When a rationale is due, a message
 * is shown and the request continues only once it is dismissed.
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

public final class CameraPermissionListener implements PermissionListener {
	public final PermissionHandler.GrantListener callback;
	public final Activity activity;

	public CameraPermissionListener(PermissionHandler.GrantListener callback, Activity activity) {
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		if (null != callback) callback.onGranted();
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		// An ordinary denial falls through silently, and the grant callback is not told of a
		// denial in either case.
		if (response.isPermanentlyDenied()) {
			MessageDialog.showStringResource(activity, R.string.ALERT_USO_FOTOCAMERA_NEGATO, new ContextRefreshAction(activity));
		}
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest p, PermissionToken permissionToken) {
		MessageDialog.showMessageResId(activity, R.string.ALERT_REQUEST_PERMISSION_CAMERA, permissionToken::continuePermissionRequest);
	}
}
