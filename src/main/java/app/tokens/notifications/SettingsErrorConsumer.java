/*
 * Error handler that gives the throwable and the view model's operationResult to
 * StringHelper.emitError; operationResult must already be assigned when it runs.
 */
package app.tokens.notifications;

import app.util.text.StringHelper;
import io.reactivex.functions.Consumer;

public final class SettingsErrorConsumer implements Consumer {
    public final NotificationSettingsViewModel viewModel;

    public SettingsErrorConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable) value;
        StringHelper.emitError(error, viewModel.operationResult);
    }
}
