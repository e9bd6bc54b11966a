/*
 * Dismiss callback for a message dialog that navigates up from the stored view's navigation
 * controller, returning to the previous destination once the dialog closes.
 */
package app.quickaccess.listeners;

import android.view.View;

import app.auth.pin.MessageDialog;
import androidx.navigation.Navigation;

public final class NavigateBackCallback implements MessageDialog.DismissCallback {
    public final View view;

    public NavigateBackCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        Navigation.findNavController(view).navigateUp();
    }
}
