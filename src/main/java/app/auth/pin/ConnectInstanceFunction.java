/*
 * Turns a code into a Completable that enrolls the device for one account record when e(context,
 * code) holds. PreferenceSaveAction stores the code only after the enrollment completes.
 */
package app.auth.pin;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import android.content.Context;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

public final class ConnectInstanceFunction implements Function {

    public final InitializationWorker worker;
    public final String token;
    public final String alias;
    public final AccountRecord instance;

    public ConnectInstanceFunction(InitializationWorker worker, String token, String alias, AccountRecord instance) {
        this.worker = worker;
        this.token = token;
        this.alias = alias;
        this.instance = instance;
    }

    @Override
    public final Object apply(Object o) {
        String code = (String) o;
        Context context = worker.getApplicationContext();
        Completable completable;
        // Sends only when the context is MyApplication and e(context, code) holds. Otherwise the
        // completed completable is returned and nothing is sent.
        if (context instanceof MyApplication && c.q.e_2.a_2.e(context, code)) {
            // The context is read again for getEnrollmentConfig; the instanceof check above makes
            // the cast hold.
            Observable request = ((MyApplication) worker.getApplicationContext()).getEnrollmentConfig()
                    .enrollDevice3ds(code, token, alias, instance.instanceTokenId).toObservable()
                    .doOnComplete(new PreferenceSaveAction(worker, code));
            // onErrorComplete swallows a failed enrollment, so the returned Completable completes
            // either way, and the code is saved only on success.
            completable = request.ignoreElements().onErrorComplete();
        } else {
            completable = Completable.complete();
        }
        return completable;
    }
}
