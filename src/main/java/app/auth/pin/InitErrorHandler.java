/*
 * Swallows an initialization error: it prints the throwable's stack trace and still hands the
 * worker's single a plain success result with no output data.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

public final class InitErrorHandler implements Consumer {
    public final SingleEmitter emitter;

    public InitErrorHandler(final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
        emitter.onSuccess(ListenableWorker.Result.success());
    }
}
