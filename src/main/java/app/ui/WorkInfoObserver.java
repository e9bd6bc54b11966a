package app.ui;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.SplashActivity;

/**
 * Routes the splash on the initialization result: with no token stored to the welcome screen,
 * else to the home page. A rooted device or a failure shows its message and closes the splash.
 */
public final class WorkInfoObserver implements Observer<WorkInfo> {
    private final SplashActivity activity;

    public WorkInfoObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WorkInfo workInfo) {
        if (workInfo == null) {
            return;
        }
        Data data = workInfo.getOutputData();
        boolean isRooted = data.getBoolean("IsRooted", false);
        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            boolean noTokens = data.getBoolean("noTokens", true);
            String infoMessage = data.getString("InfoMessage");
            if (isRooted) {
                MessageDialog.showRootedWarning(activity, activity::finish);
            } else if (infoMessage != null && !infoMessage.isEmpty()) {
                // InfoCode 1 offers the update; either way the app goes on once it is closed.
                if (data.getInt("InfoCode", -1) == 1) {
                    MessageDialog.showUpdatePrompt(activity, infoMessage, () -> activity.openNextScreen(noTokens));
                } else {
                    MessageDialog.showMessage(activity, infoMessage, () -> activity.openNextScreen(noTokens));
                }
            } else {
                activity.openNextScreen(noTokens);
            }
        } else if (workInfo.getState() == WorkInfo.State.FAILED) {
            String errorMessage = data.getString("ErrorMessage");
            if (isRooted) {
                MessageDialog.showRootedWarning(activity, activity::finish);
            } else if (data.getLong("ErrorCode", 0) == 205) {
                MessageDialog.showUpdateError(activity, errorMessage);
            } else {
                MessageDialog.showMessage(activity, errorMessage, activity::finish);
            }
        }
    }
}
