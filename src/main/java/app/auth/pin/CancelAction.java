/*
 * Action that ends a worker's SingleEmitter with ListenableWorker.Result.success().
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.functions.Action;
import io.reactivex.SingleEmitter;

public final class CancelAction implements Action {

    public final SingleEmitter emitter;

    public CancelAction(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void run() {
        ListenableWorker.Result result = ListenableWorker.Result.success();
        // Success is the only result this action emits, so the worker reports success on this path
        // whatever happened before.
        emitter.onSuccess(result);
    }
}
