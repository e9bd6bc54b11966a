/*
 * Third step of the push enrollment chain: it looks up the account record for the user id and
 * continues with SendUserDataFunction. flatMapObservable turns the lookup's single result into an
 * Observable.
 */
package app.push.rx;

import app.account.store.OtpRepository;

import it.rensarex.identitel.services.RensarexFirebaseMessagingService;
import io.reactivex.functions.Function;

public final class FetchUserFunction implements Function {

    public final RensarexFirebaseMessagingService service;
    public final String token;
    public final String alias;
    public final String code;

    public FetchUserFunction(RensarexFirebaseMessagingService service, String token, String alias, String code) {
        this.service = service;
        this.token = token;
        this.alias = alias;
        this.code = code;
    }

    @Override
    public final Object apply(Object o) {
        String userId = (String) o;
        return OtpRepository.getInstance(service).observeInstanceByUser(userId).flatMapObservable(
                new SendUserDataFunction(this.service, this.token, this.alias, this.code)
        );
    }
}
