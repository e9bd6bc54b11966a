package app.auth.pin;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import app.account.store.UserIdSaver;

import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.UserAlias;

public final class AliasFlatMapper implements f.a.a0.d_2 {
    public final InitializationWorker initWorker;
    public final OtpRepository repository;
    public final AccountRecord settings;

    public AliasFlatMapper(final InitializationWorker initWorker, final OtpRepository repository, final AccountRecord settings) {
        this.initWorker = initWorker;
        this.repository = repository;
        this.settings = settings;
    }

    /**
     * Input must be a UserAlias, or the cast throws ClassCastException.
     */
    @Override
    public Object d(Object o) {
        UserAlias alias = (UserAlias) o;
        // The saver gets the account id and the alias's codiceUtenteCifrato. UserAliasStep then
        // receives the same worker, repository, settings and alias.
        return f.a.m_2.b(new UserIdSaver(repository, initWorker.context, settings.id, alias.codiceUtenteCifrato))
                .n(f.a.d0.a_2.c)
                .e(new UserAliasStep(initWorker, repository, settings, alias));
    }
}
