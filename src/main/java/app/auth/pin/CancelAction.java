package app.auth.pin;

import androidx.work.ListenableWorker;

/**
 * Emits a ListenableWorker result when run, so this path ends with a value rather than an error.
 */
public final class CancelAction implements f.a.a0.a_2 {

    public final f.a.t emitter;

    public CancelAction(f.a.t emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void run() {
        ListenableWorker.Result result = ListenableWorker.Result.success();
        ((f.a.b0.e.e.a_2.a_3) emitter).c(result);
    }
}
