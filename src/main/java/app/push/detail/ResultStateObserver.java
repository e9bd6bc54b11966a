/*
 * Turns the end state of the initialization work into UI. Success either shows the info message or
 * starts authentication, and failure shows an update or error dialog. A set IsRooted flag replaces
 * both with a rooted warning that calls closeActivity when dismissed.
 */
package app.push.detail;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.push.section.PushDetailFragment;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

public final class ResultStateObserver implements Observer {
    public final PushDetailFragment fragment;

    public ResultStateObserver(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PushDetailFragment pushDetailFragment = this.fragment;
        WorkInfo workInfo = (WorkInfo) obj;
        pushDetailFragment.getClass();
        // Ordinals follow WorkInfo.State: 2 is SUCCEEDED and 3 is FAILED. Every other state
        // returns without action.
        int ordinal = workInfo.getState().ordinal();
        boolean isRooted = workInfo.getOutputData().getBoolean("IsRooted", false);
        if (ordinal != 2) {
            if (ordinal != 3) {
                return;
            }
            pushDetailFragment.dismissProgressDialog();
            String errorMessage = workInfo.getOutputData().getString("ErrorMessage");
            long errorCode = workInfo.getOutputData().getLong("ErrorCode", 0);
            if (!isRooted) {
                // ErrorCode 205 goes to showUpdateError on the host activity. Any other code,
                // including the default 0 when none is set, shows the message and calls
                // closeActivity on dismiss.
                if (errorCode == 205) {
                    MessageDialog.showUpdateError(pushDetailFragment.requireHostActivity(), errorMessage);
                } else {
                    MessageDialog.showMessage(pushDetailFragment.getContext(), errorMessage, new RefreshAction(pushDetailFragment));
                }
            } else {
                MessageDialog.showRootedWarning(pushDetailFragment.getContext(), new RefreshAction(pushDetailFragment));
            }
        } else if (!isRooted) {
            String infoMessage = workInfo.getOutputData().getString("InfoMessage");
            if (infoMessage != null && !infoMessage.isEmpty()) {
                // InfoCode 1 shows the update prompt, whose confirm starts authentication. Any
                // other code, or -1 when missing, shows the message and authenticates after it is
                // dismissed.
                if (workInfo.getOutputData().getInt("InfoCode", -1) == 1) {
                    MessageDialog.showUpdatePrompt(pushDetailFragment.getContext(), infoMessage, new ResetAction(pushDetailFragment));
                } else {
                    MessageDialog.showMessage(pushDetailFragment.getContext(), infoMessage, new ResetAfterDialogAction(pushDetailFragment));
                }
            } else {
                pushDetailFragment.viewModel11.authenticate();
            }
        } else {
            MessageDialog.showRootedWarning(pushDetailFragment.getContext(), new RefreshAction(pushDetailFragment));
        }
    }
}
