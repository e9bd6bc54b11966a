/*
 * Error handler that completes errorState with false; as errorState is a SingleSubject, any call
 * after the first success is ignored.
 */
package app.tokens.notifications;

import io.reactivex.functions.Consumer;

public final class ErrorFlagConsumer implements Consumer {
    public final NotificationSettingsViewModel viewModel;

    public ErrorFlagConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        NotificationSettingsViewModel model = viewModel;
        Throwable error = (Throwable) value;

        model.errorState.onSuccess(false);
    }
}
