/*
 * Completion handler that posts an empty Outcome to the view model's operationResult, which must
 * already be assigned; postValue allows calling it from any thread.
 */
package app.tokens.notifications;

import app.util.Outcome;
import io.reactivex.functions.Action;

public final class StatusRefreshAction implements Action {
    public final NotificationSettingsViewModel viewModel;

    public StatusRefreshAction(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.operationResult.postValue(Outcome.empty());
    }
}
