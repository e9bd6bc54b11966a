/*
 * Observes a WorkManager job's WorkInfo and, once the job ends, decides whether to continue with
 * the app-to-app URI, show a message or close the activity. Ordinals 2 and 3 of WorkInfo.State are
 * SUCCEEDED and FAILED, and every other state is ignored. Both end states hide progress first. An
 * IsRooted flag in the output data overrides everything else with a rooted warning that finishes
 * the activity when dismissed.
 */
package app.homepage.section;

import android.net.Uri;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

public final class InfoMessageObserver implements Observer {
    public final HomePageFragment fragment;
    public final Uri uri;

    public InfoMessageObserver(HomePageFragment homePageFragment, Uri uri) {
        this.fragment = homePageFragment;
        this.uri = uri;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        HomePageFragment fragment = this.fragment;
        Uri uri = this.uri;
        WorkInfo workInfo = (WorkInfo) obj;
        boolean isRooted = workInfo.getOutputData().getBoolean("IsRooted", false);
        int ordinal = workInfo.getState().ordinal();
        FragmentActivity activity;
        FinishActivityListener listener;
        // Anything other than SUCCEEDED reaches this branch, but only FAILED (ordinal 3) goes on;
        // ENQUEUED, RUNNING, BLOCKED and CANCELLED return without touching the UI.
        if (ordinal != 2) {
            if (ordinal != 3) {
                return;
            }
            fragment.hideProgress();
            String message = workInfo.getOutputData().getString("ErrorMessage");
            // ErrorCode defaults to 0 when missing, so only an explicit 205 skips the finish
            // callback.
            long code = workInfo.getOutputData().getLong("ErrorCode", 0L);
            if (!isRooted) {
                FragmentActivity errorActivity = fragment.getActivity();
                // error 205 is shown without a follow-up action
                if (code == 205L) {
                    MessageDialog.showMessage(errorActivity, message, null);
                    return;
                }
                // Any other error code closes the activity once the user dismisses the message.
                MessageDialog.showMessage(errorActivity, message, new FinishActivityListener(fragment));
                return;
            }
            // A rooted failure leaves this branch and reaches the shared rooted warning below.
            activity = fragment.getActivity();
            listener = new FinishActivityListener(fragment);
        } else {
            fragment.hideProgress();
            if (!isRooted) {
                // On success with no InfoMessage, or an empty one, the flow goes straight to
                // handleApp2AppUri.
                String message = workInfo.getOutputData().getString("InfoMessage");
                if (message != null && !message.isEmpty()) {
                    // InfoCode defaults to -1, and only 1 selects the info-style dialog. Both
                    // dialogs continue to the URI when dismissed.
                    if (workInfo.getOutputData().getInt("InfoCode", -1) == 1) {
                        MessageDialog.showInfoMessage(fragment.getContext(), message, () -> fragment.handleApp2AppUri(uri));
                        return;
                    }
                    MessageDialog.showMessage(fragment.getContext(), message, () -> fragment.handleApp2AppUri(uri));
                    return;
                }
                fragment.handleApp2AppUri(uri);
                return;
            }
            activity = fragment.getActivity();
            listener = new FinishActivityListener(fragment);
        }
        // Reached only when IsRooted is true, on either SUCCEEDED or FAILED.
        MessageDialog.showRootedWarning(activity, listener);
    }
}
