/*
 * Error handler for loadTokens in SettingsViewModel; it passes the throwable and secondaryResult
 * to StringHelper.emitError, the same LiveData that RefreshCompleteAction posts success to.
 */
package app.tokens.notifications;

import app.util.text.StringHelper;
import io.reactivex.functions.Consumer;

public final class SecondaryErrorConsumer implements Consumer {
    public final SettingsViewModel viewModel;

    public SecondaryErrorConsumer(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        SettingsViewModel model = viewModel;
        Throwable error = (Throwable) value;

        StringHelper.emitError(error, model.secondaryResult);
    }
}
