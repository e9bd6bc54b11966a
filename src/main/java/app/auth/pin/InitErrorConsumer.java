/*
 * Ends an initialization worker with failure when an error arrives. It first reports a monitoring
 * event, then builds output Data and emits Result.failure through the worker's emitSafely.
 */
package app.auth.pin;

import androidx.work.Data;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import androidx.work.ListenableWorker;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import it.rensarex.identitel.util.InitializationWorker;

public final class InitErrorConsumer implements Consumer<Object> {

    public final InitializationWorker worker;
    public final boolean enabled;
    public final SingleEmitter<ListenableWorker.Result> emitter;

    public InitErrorConsumer(InitializationWorker worker, boolean enabled, SingleEmitter<ListenableWorker.Result> emitter) {
        this.worker = worker;
        this.enabled = enabled;
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        // The Dynatrace action is entered, reported on and left at once, so it marks only this
        // single event.
        DTXAction action = Dynatrace.enterAction("Initialization - finished error");
        action.reportEvent("Initialization - finished error");
        action.leaveAction();
        Data.Builder builder = new Data.Builder();
        // The enabled flag is stored under the IsRooted key; putErrorData then adds the error's
        // details to the same builder before build().
        builder.putBoolean("IsRooted", enabled);
        worker.putErrorData(throwable, builder);
        Data output = builder.build();
        worker.emitSafely(emitter, ListenableWorker.Result.failure(output));
    }
}
