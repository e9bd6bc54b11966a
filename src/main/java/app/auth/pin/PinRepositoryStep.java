/*
 * Refreshes the push token during worker initialization: it observes the token through TokenSource
 * and hands it to PushIdUpdateStep.
 */
package app.auth.pin;

import io.reactivex.functions.Function;

import app.account.store.OtpRepository;
import app.account.store.TokenSource;
import it.rensarex.identitel.util.InitializationWorker;

public final class PinRepositoryStep implements Function {

    public final InitializationWorker worker;
    public final OtpRepository repository;

    public PinRepositoryStep(InitializationWorker worker, OtpRepository repository) {
        this.worker = worker;
        this.repository = repository;
    }

    @Override
    public final Object apply(Object value) {
        // The incoming value is ignored. onErrorComplete turns any token or update failure into
        // plain completion, so this step never fails the chain it is part of.
        return new TokenSource(worker.getApplicationContext()).observeToken()
                .flatMapCompletable(new PushIdUpdateStep(repository))
                .onErrorComplete();
    }
}
