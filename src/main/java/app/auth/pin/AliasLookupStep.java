/*
 * Continues worker initialization by reading a value through AppUtils.getJwtSecret from the
 * application database and handing it, together with the string this function receives, to
 * PinLoginStep. PinLoginStep then carries the chain on.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

public final class AliasLookupStep implements Function {

    public final InitializationWorker worker;
    public final MyApplication application;
    public final SingleEmitter<ListenableWorker.Result> emitter;

    public AliasLookupStep(InitializationWorker worker, MyApplication application, SingleEmitter<ListenableWorker.Result> emitter) {
        this.worker = worker;
        this.application = application;
        this.emitter = emitter;
    }

    @Override
    public final Object apply(Object value) {
        // The incoming value must be a String, or the cast throws ClassCastException. It becomes
        // PinLoginStep's token field, while whatever getJwtSecret emits becomes the argument of
        // PinLoginStep.apply.
        return AppUtils.getJwtSecret(application.database).flatMapCompletable(new PinLoginStep(worker, application, emitter, (String) value));
    }
}
