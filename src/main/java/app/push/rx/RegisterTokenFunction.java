/*
 * First step of the push enrollment chain: for an alias, it reads a value through getJwtSecret
 * from the application database and continues with ConfirmTokenFunction, carrying the service,
 * application, token and alias.
 */
package app.push.rx;

import app.auth.pin.AppUtils;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.services.RensarexFirebaseMessagingService;
import io.reactivex.functions.Function;

public final class RegisterTokenFunction implements Function {

    public final RensarexFirebaseMessagingService service;
    public final MyApplication application;
    public final String token;

    public RegisterTokenFunction(RensarexFirebaseMessagingService service, MyApplication application, String token) {
        this.service = service;
        this.application = application;
        this.token = token;
    }

    @Override
    public final Object apply(Object o) {
        String alias = (String) o;
        return AppUtils.getJwtSecret(application.database).flatMapObservable(
                new ConfirmTokenFunction(this.service, this.application, this.token, alias)
        );
    }
}
