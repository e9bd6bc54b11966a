/*
 * Reads the stored JWT secret from the database and hands it, together with the upstream token, to
 * SessionBindFunction. The result is a Completable that runs fetchSettings.
 */
package lorvodex;

import app.auth.pin.AppUtils;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

public final class SessionFunction implements Function {

    public final MyApplication application;

    public SessionFunction(final MyApplication application) {
        this.application = application;
    }

    @Override
    public Object apply(final Object o) {
        final String token = (String) o;
        return AppUtils.getJwtSecret(application.database).flatMapCompletable(new SessionBindFunction(application, token));
    }

}
