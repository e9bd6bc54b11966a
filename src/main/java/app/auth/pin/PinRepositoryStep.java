package app.auth.pin;

import app.account.store.OtpRepository;
import app.account.store.TokenSource;
import it.rensarex.identitel.util.InitializationWorker;

/**
 * Ignores the incoming value. It starts a TokenSource from the worker and passes the token to
 * PushIdUpdateStep with the repository.
 */
public final class PinRepositoryStep implements f.a.a0.d_2 {

    public final InitializationWorker worker;
    public final OtpRepository repository;

    public PinRepositoryStep(InitializationWorker worker, OtpRepository repository) {
        this.worker = worker;
        this.repository = repository;
    }

    @Override
    public final Object d(Object value) {
        return new TokenSource(worker.S).observeToken()
                .f(new PushIdUpdateStep(repository))
                .m();
    }
}
