/*
 * Takes an instance id and asks the shared OtpRepository for the record of the constructor's
 * tokenId. It then maps that record through TokenMatchFunction to whether the record's
 * tokenInstanceId equals the incoming id.
 */
package app.tokens.notifications;

import app.account.store.OtpRepository;

import it.rensarex.identitel.MyApplication;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class TokenLookupFunction implements Function<Object, Observable<Boolean>> {
    public final NotificationSettingsViewModel viewModel;
    public final MyApplication application;
    public final String tokenId;

    public TokenLookupFunction(NotificationSettingsViewModel viewModel, MyApplication application, String tokenId) {
        this.viewModel = viewModel;
        this.application = application;
        this.tokenId = tokenId;
    }

    @Override
    public final Observable<Boolean> apply(Object value) {
        NotificationSettingsViewModel model = viewModel;
        MyApplication application = this.application;
        String tokenId = this.tokenId;
        String instanceId = (String) value;
        model.getClass();

        OtpRepository repository = OtpRepository.getInstance(application);

        // The two ids play different roles: tokenId is the lookup key, and the incoming value is
        // what the found record is compared against.
        return repository.findInstance(tokenId).flatMapSingle(new TokenMatchFunction(model, instanceId));
    }
}
