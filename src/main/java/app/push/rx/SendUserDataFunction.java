/*
 * Last step of the push enrollment chain: it enrolls the found account record's instance token id
 * with the carried token, code and alias, and returns the request as an Observable.
 */
package app.push.rx;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.services.RensarexFirebaseMessagingService;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class SendUserDataFunction implements Function {

    public final RensarexFirebaseMessagingService service;
    public final String token;
    public final String code;
    public final String alias;

    public SendUserDataFunction(RensarexFirebaseMessagingService service, String token, String code, String alias) {
        this.service = service;
        this.token = token;
        this.code = code;
        this.alias = alias;
    }

    @Override
    public final Object apply(Object o) {
        AccountRecord instance = (AccountRecord) o;
        // Only a MyApplication has the enrollment config. Under any other Application nothing is
        // sent, and an empty Observable is returned instead.
        if (service.getApplication() instanceof MyApplication) {
            // toObservable adapts the enrollment result so it fits the flatMapObservable in
            // FetchUserFunction.
            return ((MyApplication) service.getApplication()).getEnrollmentConfig().enrollDevice3ds(token, code, alias, instance.instanceTokenId).toObservable();
        } else {
            return Observable.empty();
        }
    }
}
