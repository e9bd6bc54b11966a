/*
 * Completion action for an RxJava chain on the quick-access settings screen. When run, it closes
 * the fragment's progress dialog, records biometric login as enabled in OtpRepository, and reports
 * a named Dynatrace event.
 */
package app.quickaccess.listeners;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import app.account.store.OtpRepository;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;
import io.reactivex.functions.Action;

public final class BiometryEnableAction implements Action {

    public final QuickAccessSettingFragment fragment;
    public final OtpRepository biometryManager;

    public BiometryEnableAction(QuickAccessSettingFragment fragment, OtpRepository biometryManager) {
        this.fragment = fragment;
        this.biometryManager = biometryManager;
    }

    @Override
    public final void run() {
        fragment.dismissProgressDialog();
        biometryManager.setBiometricEnabled(true);
        // The action is entered, given one event of the same name, and left at once, so it marks a
        // moment rather than timing any work.
        DTXAction action = Dynatrace.enterAction("Biometry enabled - Settings");
        action.reportEvent("Biometry enabled - Settings");
        action.leaveAction();
    }
}
