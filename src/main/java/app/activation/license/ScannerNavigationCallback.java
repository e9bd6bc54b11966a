package app.activation.license;

import android.view.View;

import com.scrignosa.R;

import app.auth.PermissionHandler;
import androidx.navigation.Navigation;

/**
 * Permission listener that, once access is granted, navigates from the clicked view's
 * NavController to the second scanner destination with no arguments and no navigation options.
 */
public final class ScannerNavigationCallback implements PermissionHandler.GrantListener {
    public final View view;

    public ScannerNavigationCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onGranted() {
        Navigation.findNavController(this.view).navigate(R.id.secondScannerFragment, null, null);
    }
}
