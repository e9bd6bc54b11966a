/*
 * Completion handler for loadTokens in SettingsViewModel; it posts an empty Outcome to
 * secondaryResult, and postValue lets it run off the main thread.
 */
package app.tokens.notifications;

import app.util.Outcome;
import io.reactivex.functions.Action;

public final class RefreshCompleteAction implements Action {
    public final SettingsViewModel viewModel;

    public RefreshCompleteAction(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.secondaryResult.postValue(Outcome.empty());
    }
}
