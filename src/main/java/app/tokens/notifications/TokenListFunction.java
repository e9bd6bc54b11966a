/*
 * Takes a list of identifiers and requests their notification enablements from the API service on
 * the io scheduler through StringHelper.wrapCall. It maps each response through
 * NotificationActivationFilter to a Boolean telling whether tokenId has an active primary entry.
 */
package app.tokens.notifications;

import app.util.text.StringHelper;

import io.reactivex.schedulers.Schedulers;

import it.rensarex.identitel.MyApplication;

import java.util.List;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class TokenListFunction implements Function<Object, Observable<Boolean>> {
    public final NotificationSettingsViewModel viewModel;
    public final String tokenId;

    public TokenListFunction(NotificationSettingsViewModel viewModel, String tokenId) {
        this.viewModel = viewModel;
        this.tokenId = tokenId;
    }

    @Override
    public final Observable<Boolean> apply(Object value) {
        NotificationSettingsViewModel model = viewModel;
        String tokenId = this.tokenId;
        List identifiers = (List) value;

        model.getClass();

        // Each response emitted by the wrapped call yields exactly one Boolean from the filter.
        return StringHelper.wrapCall(MyApplication.apiConfig.service.getInstanceAbilitations(identifiers).subscribeOn(Schedulers.io()))
                .flatMapSingle(new NotificationActivationFilter(model, tokenId));
    }
}
