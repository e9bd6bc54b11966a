/*
 * Observes an Outcome for the biometric switch row on QuickAccessSettingFragment and acts only
 * when tryClaim returns false. It closes the progress dialog first. If the outcome has a value, it
 * turns the switch off and clears the biometric flag in OtpRepository. If it has none, it puts the
 * switch back on and shows a generic error.
 */
package app.quickaccess.listeners;

import com.scrignosa.R;

import app.account.store.OtpRepository;

import app.auth.pin.MessageDialog;

import app.binding.SwitchBinding;

import app.util.Outcome;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;
import androidx.lifecycle.Observer;

public final class PinErrorObserver implements Observer {

    public final QuickAccessSettingFragment fragment;
    public final SwitchBinding row;
    public final OtpRepository biometryManager;

    public PinErrorObserver(QuickAccessSettingFragment fragment, SwitchBinding row, OtpRepository biometryManager) {
        this.fragment = fragment;
        this.row = row;
        this.biometryManager = biometryManager;
    }

    @Override
    public final void onChanged(Object o) {
        Outcome outcome = (Outcome) o;
        if (!outcome.tryClaim()) {
            boolean success = outcome.hasValue;
            fragment.dismissProgressDialog();
            if (success) {
                fragment.setSwitchState(row, false);
                biometryManager.setBiometricEnabled(false);
            } else {
                // Restore the switch without notifying the listener
                row.switchView.setOnCheckedChangeListener(null);
                // With the listener detached, setChecked does not reach fragment.switchListener,
                // which would otherwise react to the restore as if the user had toggled the
                // switch; the listener is reattached right after.
                row.switchView.setChecked(true);
                row.switchView.setOnCheckedChangeListener(fragment.switchListener);
                MessageDialog.showStringResource(fragment.getContext(), R.string.ERRORE_GENERICO, null);
            }
        }
    }
}
