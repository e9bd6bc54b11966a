/*
 * Second step of the push enrollment chain. It takes the value that RegisterTokenFunction read,
 * reads the user id through getUserIdSecret and continues with FetchUserFunction, carrying the
 * service, token and alias, with this value as the code.
 */
package app.push.rx;

import app.auth.pin.AppUtils;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.services.RensarexFirebaseMessagingService;
import io.reactivex.functions.Function;

public final class ConfirmTokenFunction implements Function {

    public final RensarexFirebaseMessagingService service;
    public final MyApplication application;
    public final String token;
    public final String alias;

    public ConfirmTokenFunction(RensarexFirebaseMessagingService service, MyApplication application, String token, String alias) {
        this.service = service;
        this.application = application;
        this.token = token;
        this.alias = alias;
    }

    @Override
    public final Object apply(Object o) {
        String code = (String) o;
        // flatMapObservable turns the single user id into the Observable that the chain returns.
        return AppUtils.getUserIdSecret(application.database).flatMapObservable(
                new FetchUserFunction(this.service, this.token, this.alias, code)
        );
    }
}
