/*
 * Error consumer that prints the throwable's stack trace and still ends the worker's SingleEmitter
 * with success.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

public final class ErrorLoggingAction implements Consumer {

    public final SingleEmitter emitter;

    public ErrorLoggingAction(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
        // The error is swallowed here. Because the emitter always gets Result.success(), failures
        // on this path neither fail the worker nor make WorkManager retry it.
        ListenableWorker.Result result = ListenableWorker.Result.success();
        emitter.onSuccess(result);
    }
}
