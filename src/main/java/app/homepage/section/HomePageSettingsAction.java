/*
 * Confirm callback that clears the OtpRepository with reset() and then opens SettingsActivity. The
 * fragment and the repository are fixed at construction, and every confirm uses both.
 */
package app.homepage.section;

import android.app.Activity;
import android.content.Intent;

import app.account.store.OtpRepository;
import app.ui.BaseScannerFragment;
import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;
import it.rensarex.identitel.menu.SettingsActivity;

public final class HomePageSettingsAction implements MessageDialog.ConfirmCallback {

    public final HomePageFragment fragment;
    public final OtpRepository dataSource;

    public HomePageSettingsAction(HomePageFragment fragment, OtpRepository dataSource) {
        this.fragment = fragment;
        this.dataSource = dataSource;
    }

    @Override // app.auth.pin.MessageDialog.ConfirmCallback
    public final void onConfirm() {
        BaseScannerFragment fragment = this.fragment;
        OtpRepository dataSource = this.dataSource;
        // Reset runs before the settings screen starts, so the reminder counter is back at 0 when
        // settings opens.
        dataSource.reset();
        // The host activity serves as both the Intent's context and the caller of startActivity.
        // No result is requested, so nothing comes back to this fragment.
        Activity activity = fragment.getHostActivity();
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
