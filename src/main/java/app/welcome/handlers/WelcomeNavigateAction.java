/*
 * When permission is granted, finds the NavController owning the captured view and navigates to
 * the first scanner destination with no arguments or options.
 */
package app.welcome.handlers;

import android.view.View;

import com.scrignosa.R;

import app.auth.PermissionHandler;

import lombok.RequiredArgsConstructor;
import androidx.navigation.Navigation;

@RequiredArgsConstructor
public final class WelcomeNavigateAction implements PermissionHandler.GrantListener {
    public final View view;

    @Override
    public void onGranted() {
        Navigation.findNavController(view).navigate(R.id.firstScannerFragment, null, null);
    }
}
