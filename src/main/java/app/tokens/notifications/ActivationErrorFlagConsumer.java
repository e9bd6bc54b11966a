/*
 * Error handler that completes the view model's loadingState with false; as a SingleSubject it
 * delivers only its first onSuccess, and the error itself is not passed on.
 */
package app.tokens.notifications;

import io.reactivex.functions.Consumer;

public final class ActivationErrorFlagConsumer implements Consumer {
    public final NotificationSettingsViewModel viewModel;

    public ActivationErrorFlagConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        NotificationSettingsViewModel model = viewModel;
        Throwable error = (Throwable) value;

        model.loadingState.onSuccess(false);
    }
}
