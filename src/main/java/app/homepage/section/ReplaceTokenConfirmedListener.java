package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

/**
 * "Replace user" confirmed: the 3DS enrolment is asked for again (the view model removes the old one and opens the
 * enrolment).
 */
public final class ReplaceTokenConfirmedListener implements MessageDialog.ConfirmCallback {
    public final HomePageFragment fragment;

    public ReplaceTokenConfirmedListener(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // app.auth.pin.MessageDialog.ConfirmCallback
    public final void onConfirm() {
        this.fragment.viewModel5.requestOtp(true);
    }
}
