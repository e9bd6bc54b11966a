/*
 * Middle link of the worker initialization chain. It reads a value through
 * AppUtils.getUserIdSecret from the application database and passes it, with the token from
 * AliasLookupStep and the value this function receives, to PinVerifyStep.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

public final class PinLoginStep implements Function {

    public final InitializationWorker worker;
    public final MyApplication application;
    public final SingleEmitter<ListenableWorker.Result> emitter;
    public final String token;

    public PinLoginStep(InitializationWorker worker, MyApplication application, SingleEmitter<ListenableWorker.Result> emitter, String token) {
        this.worker = worker;
        this.application = application;
        this.emitter = emitter;
        this.token = token;
    }

    @Override
    public final Object apply(Object alias) {
        // The received value must be a String. It becomes PinVerifyStep's fourth constructor
        // argument, stored there as pin, and token becomes its third, stored as userId. Whatever
        // getUserIdSecret emits becomes the argument of PinVerifyStep.apply.
        return AppUtils.getUserIdSecret(application.database)
                .flatMapCompletable(new PinVerifyStep(worker, emitter, token, (String) alias));
    }
}
