/*
 * Completion handler that clears the application's shared OtpRepository and then posts an empty
 * Outcome to primaryResult; postValue lets it run from a background thread.
 */
package app.tokens.notifications;

import app.account.store.OtpRepository;
import app.util.Outcome;
import io.reactivex.functions.Action;

public final class ClearAndRefreshAction implements Action {
    public final SettingsViewModel viewModel;

    public ClearAndRefreshAction(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        SettingsViewModel viewModel = this.viewModel;
        OtpRepository repository = OtpRepository.getInstance(viewModel.getApplication());

        repository.clear();
        viewModel.primaryResult.postValue(Outcome.empty());
    }
}
