/*
 * Maps each UserAlias to a chained Observable. First a UserIdSaver source runs, built from the
 * repository, the worker's application context, the account id and the alias's
 * codiceUtenteCifrato. Then each item it emits is flat-mapped through UserAliasStep, which gets
 * the same worker, repository, settings and alias. The input must be a UserAlias, or the cast
 * throws ClassCastException.
 */
package app.auth.pin;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import app.account.store.UserIdSaver;

import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.UserAlias;

public final class AliasFlatMapper implements Function {
    public final InitializationWorker initWorker;
    public final OtpRepository repository;
    public final AccountRecord settings;

    public AliasFlatMapper(final InitializationWorker initWorker, final OtpRepository repository, final AccountRecord settings) {
        this.initWorker = initWorker;
        this.repository = repository;
        this.settings = settings;
    }

    @Override
    public Object apply(Object o) {
        UserAlias alias = (UserAlias) o;
        // subscribeOn(io) moves the UserIdSaver work onto the io scheduler, so the save does not
        // run on the subscribing thread.
        return Observable.create(new UserIdSaver(repository, initWorker.getApplicationContext(), settings.id, alias.codiceUtenteCifrato))
                .subscribeOn(Schedulers.io())
                .flatMap(new UserAliasStep(initWorker, repository, settings, alias));
    }
}
