/*
 * Success handler that sets the received AccountRecord on selectedToken; unlike postValue,
 * setValue must be called on the main thread, and selectedToken must already be assigned.
 */
package app.tokens.notifications;

import app.account.model.AccountRecord;
import io.reactivex.functions.Consumer;

public final class TokenResultConsumer implements Consumer {
    public final NotificationSettingsViewModel viewModel;

    public TokenResultConsumer(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        NotificationSettingsViewModel model = viewModel;
        AccountRecord accountRecord = (AccountRecord) value;
        model.selectedToken.setValue(accountRecord);
    }
}
