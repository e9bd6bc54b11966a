/*
 * Error handler for lockApp in SettingsViewModel; it passes the throwable and primaryResult to
 * StringHelper.emitError, so failures of that flow use the same LiveData that
 * ClearAndRefreshAction posts to.
 */
package app.tokens.notifications;

import app.util.text.StringHelper;
import io.reactivex.functions.Consumer;

public final class PrimaryErrorConsumer implements Consumer {
    public final SettingsViewModel viewModel;

    public PrimaryErrorConsumer(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        SettingsViewModel model = viewModel;
        Throwable error = (Throwable) value;

        StringHelper.emitError(error, model.primaryResult);
    }
}
