package app.tokens.notifications;

import app.util.text.StringHelper;

/**
 * Hands any failure to StringHelper.emitError together with operationResult, so that LiveData's
 * observers receive it.
 */
public final class SettingsErrorConsumer implements f.a.a0.c_2 {
    public final NotificationSettingsViewModel viewModel;

    public SettingsErrorConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object value) {
        Throwable error = (Throwable) value;
        StringHelper.emitError(error, viewModel.operationResult);
    }
}
