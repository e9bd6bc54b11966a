package app.welcome.handlers;

import android.view.View;

import com.scrignosa.R;

import app.ui.PermissionCallbacks;

import lombok.RequiredArgsConstructor;
import androidx.navigation.Navigation;

@RequiredArgsConstructor
public final class WelcomeNavigateAction implements PermissionCallbacks.Listener {
    public final View view;

    @Override
    public void onNavigate() {
        // Navigates from the view given at construction, which is the clicked view when built by
        // WelcomeScanClickListener.
        Navigation.findNavController(view).navigate(R.id.firstScannerFragment, null, null);
    }
}
