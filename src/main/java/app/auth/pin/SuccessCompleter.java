/*
 * Ends a worker's Single with a successful WorkManager result once an RxJava Action chain
 * completes.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.functions.Action;
import io.reactivex.SingleEmitter;

public final class SuccessCompleter implements Action {
    /**
     * Raw-typed, so the result goes to whatever Single the caller created the emitter for.
     */
    public final SingleEmitter emitter;

    public SuccessCompleter(final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Completion hands the emitter ListenableWorker.Result.success() built without arguments.
     */
    @Override
    public void run() {
        emitter.onSuccess(ListenableWorker.Result.success());
    }
}
