package app.tokens.notifications;

/**
 * On failure, pushes false into loadingState. The throwable itself is not used.
 */
public final class ActivationErrorFlagConsumer implements f.a.a0.c_2 {
    public final NotificationSettingsViewModel viewModel;

    public ActivationErrorFlagConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object value) {
        NotificationSettingsViewModel model = viewModel;
        Throwable error = (Throwable) value;

        model.loadingState.e(false);
    }
}
