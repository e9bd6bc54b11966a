/*
 * Last shown link of the worker initialization chain. It looks up the stored instance for the
 * string it receives and passes it, with the worker, emitter, userId and pin, to
 * WorkerInitFunction.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

import app.account.store.OtpRepository;
import it.rensarex.identitel.util.InitializationWorker;

public final class PinVerifyStep implements Function {

    public final InitializationWorker worker;
    public final SingleEmitter<ListenableWorker.Result> emitter;
    public final String userId;
    public final String pin;

    public PinVerifyStep(InitializationWorker worker, SingleEmitter<ListenableWorker.Result> emitter, String userId, String pin) {
        this.worker = worker;
        this.emitter = emitter;
        this.userId = userId;
        this.pin = pin;
    }

    @Override
    public final Object apply(Object value) {
        // The received value must be a String and is used as the user key for
        // observeInstanceByUser. The two constructor strings pass through unchanged in the same
        // order.
        return OtpRepository.getInstance(worker.getApplicationContext()).observeInstanceByUser((String) value)
                .flatMapCompletable(new WorkerInitFunction(worker, emitter, userId, pin));
    }
}
