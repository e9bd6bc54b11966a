/*
 * RxJava completion action bound to a quick-access fragment and the view that started the request.
 * When the work completes, it closes the progress dialog, stores the biometric flag as true,
 * reports an analytics event and then moves on through the fragment's navigation.
 */
package app.security.listeners;

import android.view.View;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import io.reactivex.functions.Action;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessBiometryEnabledRunnable implements Action {
    public final QuickAccessFragment fragment;
    public final View view;

    @Override
    public final void run() {

        QuickAccessFragment quickAccessFragment = this.fragment;
        View clickedView = this.view;
        quickAccessFragment.dismissProgressDialog();
        quickAccessFragment.viewModel.repository.app.putBoolean("biometric", true, true);
        // The Dynatrace action is entered, given one event and left at once, so it is recorded as
        // a single instant action.
        final DTXAction enterAction = Dynatrace.enterAction("Biometry enabled - Settings");
        enterAction.reportEvent("Biometry enabled - Settings");
        enterAction.leaveAction();

        // Passing true here sets this path apart from the enrollment dialog path, which passes
        // false.
        quickAccessFragment.navigateOrExit(clickedView, true);
    }

    public QuickAccessBiometryEnabledRunnable(QuickAccessFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
