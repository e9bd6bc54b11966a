package app.tokens.notifications;

/**
 * On failure, pushes false into errorState and discards the throwable.
 */
public final class ErrorFlagConsumer implements f.a.a0.c_2 {
    public final NotificationSettingsViewModel viewModel;

    public ErrorFlagConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object value) {
        NotificationSettingsViewModel model = viewModel;
        Throwable error = (Throwable) value;

        model.errorState.e(false);
    }
}
