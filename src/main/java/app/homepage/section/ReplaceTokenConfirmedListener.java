package app.homepage.section;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

/**
 * "Replace user" confirmed: the device's 3DS enrolment is removed, then HomePageStatusObserver
 * opens the enrolment again at the scanner.
 */
public final class ReplaceTokenConfirmedListener implements MessageDialog.ConfirmCallback {
    public final HomePageFragment fragment;

    public ReplaceTokenConfirmedListener(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override
    public final void onConfirm() {
        this.fragment.viewModel5.requestOtp(true);
    }
}
