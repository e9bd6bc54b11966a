package app.auth.pin;

import app.account.store.OtpRepository;
import it.rensarex.identitel.util.InitializationWorker;

/**
 * Looks up the instance for the incoming user value and hands it to WorkerInitFunction with the
 * stored userId and pin.
 */
public final class PinVerifyStep implements f.a.a0.d_2 {

    public final InitializationWorker worker;
    public final f.a.t emitter;
    public final String userId;
    public final String pin;

    public PinVerifyStep(InitializationWorker worker, f.a.t emitter, String userId, String pin) {
        this.worker = worker;
        this.emitter = emitter;
        this.userId = userId;
        this.pin = pin;
    }

    @Override
    public final Object d(Object value) {
        return OtpRepository.getInstance(worker.S).observeInstanceByUser((String) value)
                .h(new WorkerInitFunction(worker, emitter, userId, pin));
    }
}
