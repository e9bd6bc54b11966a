package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.functions.Action;
import io.reactivex.SingleEmitter;

public final class SuccessCompleter implements Action {
    public final SingleEmitter emitter;

    public SuccessCompleter(final SingleEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Completion hands the emitter a ListenableWorker.a_2.c_2 built without arguments.
     */
    @Override
    public void run() {
        emitter.onSuccess(new ListenableWorker.a_2.c_2());
    }
}
