/*
 * Handles accepting the conditions: it stores the "eula2" flag as true in the repository, then
 * navigates on.
 */
package app.welcome.handlers;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import app.account.store.OtpRepository;
import app.auth.pin.MessageDialog;

import it.rensarex.identitel.welcome.section.ConditionsFragment;

import lombok.RequiredArgsConstructor;
import timber.log.Timber;

@RequiredArgsConstructor
public final class ConditionsClickListener implements View.OnClickListener {
    public final ConditionsFragment fragment;
    public final View view;

    @Override
    public void onClick(final View v) {
        // The ENTER and EXIT calls bracket the click for monitoring; finally makes EXIT run even
        // if the error path throws.
        Callback.onClick_ENTER(v);
        try {
            try {
                OtpRepository.getInstance(fragment.getContext()).app.putBoolean("eula2", true, true);
                fragment.navigateToConditions(view);
            } catch (Exception e) {
                Timber.e(e);
                MessageDialog.showError(fragment.getContext(), e, null);
                OtpRepository.getInstance(fragment.getContext()).clear();
            }
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
