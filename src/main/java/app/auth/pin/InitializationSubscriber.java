package app.auth.pin;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;

import it.rensarex.identitel.util.InitializationWorker;

/**
 * Emits the stored index of the given account's instance. The subscription is kept in the worker's
 * container.
 */
public final class InitializationSubscriber implements f.a.p {

    public final InitializationWorker worker;
    public final OtpRepository repository;
    public final AccountRecord instance;

    public InitializationSubscriber(InitializationWorker worker, OtpRepository repository, AccountRecord instance) {
        this.worker = worker;
        this.repository = repository;
        this.instance = instance;
    }

    @Override
    public final void a(f.a.q emitter) {
        // Each index value goes to the emitter as a side step of the chain.
        f.a.m_2<Integer> instanceIndex = repository.observeInstanceIndex(instance.id)
                .i(f.a.x.a.a_2.a())
                .c(emitter::a);
        f.a.a0.c_2<Object> ignored = f.a.b0.b.a_2.c;
        worker.disposables.c(instanceIndex.l(ignored, f.a.b0.b.a_2.d, f.a.b0.b.a_2.b, ignored));
    }
}
