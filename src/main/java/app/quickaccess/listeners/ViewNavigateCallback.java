/*
 * Confirm callback that navigates up from the stored view's navigation controller;
 * RemoveThreeDsClickListener passes it as the second callback of its delete dialog.
 */
package app.quickaccess.listeners;

import android.view.View;

import app.auth.pin.MessageDialog;
import androidx.navigation.Navigation;

public final class ViewNavigateCallback implements MessageDialog.ConfirmCallback {

    public final View view;

    public ViewNavigateCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        Navigation.findNavController(view).navigateUp();
    }
}
