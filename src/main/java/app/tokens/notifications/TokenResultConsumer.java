package app.tokens.notifications;

import app.account.model.AccountRecord;

/**
 * Stores each looked-up account record as the selected token of the notification settings model.
 */
public final class TokenResultConsumer implements f.a.a0.c_2 {
    public final NotificationSettingsViewModel viewModel;

    public TokenResultConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void b(Object value) {
        NotificationSettingsViewModel model = viewModel;
        AccountRecord accountRecord = (AccountRecord) value;
        model.selectedToken.k(accountRecord);
    }
}
