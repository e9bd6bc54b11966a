/*
 * Drives the quick-access switch row of QuickAccessSettingFragment. Turning it on marks the row
 * active; if biometrics are usable, it asks the fragment's view model for enablement on the io
 * scheduler and hands the outcome to BiometryEnableAction or QuickAccessErrorConsumer on the main
 * thread. If biometrics are not usable, it shows an alert and sets the row back off. Turning it
 * off asks for confirmation through a dialog when the crypt flag in the app database is set;
 * otherwise it turns off the row and the stored biometric preference at once.
 */
package app.quickaccess.listeners;

import android.view.View;
import android.widget.CompoundButton;

import app.account.store.OtpRepository;
import app.auth.pin.AppUtils;
import app.auth.pin.MessageDialog;
import app.binding.SwitchBinding;
import app.core.ui.biometric.BiometricHelper;

import com.scrignosa.R;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public final class QuickAccessSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final QuickAccessSettingFragment fragment;
    public final SwitchBinding row;
    public final OtpRepository preferences;
    public final View rowView;

    public QuickAccessSwitchListener(QuickAccessSettingFragment fragment,
                                      SwitchBinding row,
                                      OtpRepository preferences,
                                      View rowView) {
        this.fragment = fragment;
        this.row = row;
        this.preferences = preferences;
        this.rowView = rowView;
    }

    @Override
    public void onCheckedChanged(CompoundButton parentButton, boolean isChecked) {
        if (isChecked) {
            // The row is marked enabled before the outcome is known; the else branch below undoes
            // this when biometrics are unavailable.
            fragment.updateTouchIdStatus(row, true);

            if (BiometricHelper.canUseBiometric(fragment.getContext())) {
                // ignoreElement below turns this Single into a Completable, so the enablement
                // value is dropped and only completion or error reaches the two handlers; the
                // subscription is kept in fragment.disposables.
                Single enablement = fragment.viewModel.requestEnablement(
                                -105,
                                null,
                                null,
                                true
                        );

                // Enablement runs on the io scheduler, the result is handled on the main thread
                fragment.disposables.add(enablement.ignoreElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BiometryEnableAction(fragment, preferences),
                                new QuickAccessErrorConsumer(fragment, row, rowView)));

            } else {
                MessageDialog.showStringResource(fragment.getContext(), R.string.ALERT_ACCESSO_VELOCE_NON_IMPOSTATO, null);

                // Unchecks the toggle so the switch agrees with the row status reset on the next
                // line.
                row.toggle.setChecked(false);
                fragment.updateTouchIdStatus(row, false);
            }

        } else {
            MyApplication app = (MyApplication)fragment.requireHostActivity().getApplication();

            // The flag is read synchronously inside this UI callback; when it is set, the dialog's
            // two callbacks decide whether the row really goes off.
            if (AppUtils.getCryptFlagBlocking(app.database)) {
                MessageDialog.showConfirmDelete(
                        fragment.getContext(),
                        fragment.getString(R.string.POPUP_RIMUOVI_ABILITAZIONE),
                        new QuickAccessSwitchCallback(fragment, row),
                        new QuickAccessCheckCallback(fragment, row)
                );

            } else {
                fragment.updateTouchIdStatus(row, false);
                preferences.setBiometricEnabled(false);
            }
        }
    }
}
