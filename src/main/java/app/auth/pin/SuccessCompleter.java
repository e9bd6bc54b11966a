package app.auth.pin;

import androidx.work.ListenableWorker;

public final class SuccessCompleter implements f.a.a0.a_2 {
    public final f.a.t emitter;

    public SuccessCompleter(final f.a.t emitter) {
        this.emitter = emitter;
    }

    /**
     * Completion hands the emitter ListenableWorker.Result.success() built without arguments.
     */
    @Override
    public void run() {
        ((f.a.b0.e.e.a_2.a_3) emitter).c(ListenableWorker.Result.success());
    }
}
