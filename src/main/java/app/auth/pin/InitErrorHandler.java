package app.auth.pin;

import androidx.work.ListenableWorker;

public final class InitErrorHandler implements f.a.a0.c_2 {
    public final f.a.t emitter;

    public InitErrorHandler(final f.a.t emitter) {
        this.emitter = emitter;
    }

    /**
     * The error is only printed. The emitter still gets the same result type that SuccessCompleter
     * sends.
     */
    @Override
    public void b(Object o) {
        ((Throwable) o).printStackTrace();
        ((f.a.b0.e.e.a_2.a_3) emitter).c(new ListenableWorker.a_2.c_2());
    }
}
