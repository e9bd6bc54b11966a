/*
 * Saves a user's encrypted alias during worker initialization by wrapping EncryptedNameSaver in an
 * Observable.
 */
package app.auth.pin;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.account.model.AccountRecord;
import app.account.store.EncryptedNameSaver;
import app.account.store.OtpRepository;
import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.UserAlias;

public final class UserAliasStep implements Function {

    public final InitializationWorker worker;
    public final OtpRepository repository;
    public final AccountRecord userInfo;
    public final UserAlias userAlias;

    public UserAliasStep(InitializationWorker worker, OtpRepository repository, AccountRecord userInfo, UserAlias userAlias) {
        this.worker = worker;
        this.repository = repository;
        this.userInfo = userInfo;
        this.userAlias = userAlias;
    }

    @Override
    public final Object apply(Object value) {
        // The incoming value is ignored; the record index, the application context and
        // aliasCifrato all come from the constructor. Each subscription runs the saver again on an
        // io thread.
        return Observable.create(new EncryptedNameSaver(repository, userInfo.index, worker.getApplicationContext(), userAlias.aliasCifrato))
                .subscribeOn(Schedulers.io());
    }
}
