/*
 * Dismiss callback that pops back to homePageFragment, keeping it on the stack. It uses the
 * NavController found from a view captured at construction, so that view must still belong to a
 * navigation host when the dialog closes.
 */
package app.homepage.section;

import android.view.View;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;

import androidx.navigation.Navigation;

public final class NavigateHomeListener implements MessageDialog.DismissCallback {
    public final View view;

    public NavigateHomeListener(View view) {
        this.view = view;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        Navigation.findNavController(this.view).popBackStack(R.id.homePageFragment, false);
    }
}
