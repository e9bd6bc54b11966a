/*
 * Dialog dismiss callback that returns to homePageFragment by popping the back stack from the
 * GeneratedOtpFragment's view, keeping home on the stack. getView is read at dismissal time, so
 * the fragment's view must still exist then for findNavController to find a controller.
 */
package app.homepage.section;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;

import androidx.navigation.Navigation;

import it.rensarex.identitel.homepage.section.GeneratedOtpFragment;

public final class NavigateGeneratedOtpListener implements MessageDialog.DismissCallback {
    public final GeneratedOtpFragment generatedOtpFragment;

    public NavigateGeneratedOtpListener(GeneratedOtpFragment generatedOtpFragment) {
        this.generatedOtpFragment = generatedOtpFragment;
    }

    @Override // app.auth.pin.MessageDialog.DismissCallback
    public final void onDismissed() {
        Navigation.findNavController(this.generatedOtpFragment.getView()).popBackStack(R.id.homePageFragment, false);
    }
}
