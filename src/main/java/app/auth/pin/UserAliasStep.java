package app.auth.pin;

import app.account.model.AccountRecord;
import app.account.store.EncryptedNameSaver;
import app.account.store.OtpRepository;
import it.rensarex.identitel.util.InitializationWorker;
import it.rensarex.networklayer.model.UserAlias;

/**
 * Ignores the incoming value. It saves the alias's aliasCifrato for the record's instanceId
 * through EncryptedNameSaver, using only the fields given at construction.
 */
public final class UserAliasStep implements f.a.a0.d_2 {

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
    public final Object d(Object value) {
        return f.a.m_2.b(new EncryptedNameSaver(repository, userInfo.index, worker.S, userAlias.aliasCifrato))
                .n(f.a.d0.a_2.c);
    }
}
