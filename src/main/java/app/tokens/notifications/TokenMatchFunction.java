/*
 * Compares the record's tokenInstanceId with the given id, stores the result in the view model's
 * tokenMatched flag and returns it as a Single, so the flag always holds the last comparison made.
 * Example: record id X checked against X gives true.
 */
package app.tokens.notifications;

import app.account.model.AccountRecord;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class TokenMatchFunction implements Function {
    public final NotificationSettingsViewModel viewModel;
    public final String tokenId;

    public TokenMatchFunction(NotificationSettingsViewModel viewModel, String tokenId) {
        this.viewModel = viewModel;
        this.tokenId = tokenId;
    }

    @Override
    public final Object apply(Object value) {
        NotificationSettingsViewModel model = viewModel;
        String tokenId = this.tokenId;
        AccountRecord record = (AccountRecord) value;
        model.getClass();

        model.tokenMatched = record.tokenInstanceId.equals(tokenId);
        return Single.just(model.tokenMatched);
    }
}
