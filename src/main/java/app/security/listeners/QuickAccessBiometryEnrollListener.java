/*
 * Dismiss callback for a message dialog shown during biometric enrollment from quick access. When
 * the dialog is dismissed, it marks the registration keys ready, enables biometrics in the OTP
 * repository, logs an analytics event and continues navigation.
 */
package app.security.listeners;

import android.view.View;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import app.auth.pin.MessageDialog;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessBiometryEnrollListener implements MessageDialog.DismissCallback {
    public final QuickAccessFragment fragment;
    public final View view;

    @Override
    public void onDismissed() {

        // Both singletons are looked up with the fragment's context, so the fragment is expected
        // to be attached when the dialog closes.
        RegistrationManager.getInstance(fragment.getContext()).keysReady = true;
        OtpRepository.getInstance(fragment.getContext()).setBiometricEnabled(true);
        final DTXAction enterAction = Dynatrace.enterAction("Biometry enabled - Settings Enrollment");
        enterAction.reportEvent("Biometry enabled - Settings Enrollment");
        enterAction.leaveAction();
        // Passes false, unlike the settings completion path, which passes true.
        fragment.navigateOrExit(view, false);
    }

    public QuickAccessBiometryEnrollListener(QuickAccessFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
