package app.auth.pin;

import app.account.store.OtpRepository;

import it.rensarex.identitel.util.InitializationWorker;

/**
 * Ignores the received value. Each emission calls verifyApp with the emitter, repository and
 * refresh flag captured here.
 */
public final class RefreshConsumer implements f.a.a0.c_2 {

    public final InitializationWorker worker;
    public final f.a.t emitter;
    public final OtpRepository repository;
    public final boolean refresh;

    public RefreshConsumer(InitializationWorker worker, f.a.t emitter, OtpRepository repository, boolean refresh) {
        this.worker = worker;
        this.emitter = emitter;
        this.repository = repository;
        this.refresh = refresh;
    }

    @Override
    public final void b(Object o) {
        worker.verifyApp(emitter, repository, refresh);
    }
}
