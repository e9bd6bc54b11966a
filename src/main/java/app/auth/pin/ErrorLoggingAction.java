package app.auth.pin;

import androidx.work.ListenableWorker;

/**
 * Prints the stack trace and still emits a ListenableWorker result, so an error here ends with a
 * value.
 */
public final class ErrorLoggingAction implements f.a.a0.c_2 {

    public final f.a.t emitter;

    public ErrorLoggingAction(f.a.t emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void b(Object throwable) {
        ((Throwable) throwable).printStackTrace();
        ListenableWorker.Result result = ListenableWorker.Result.success();
        ((f.a.b0.e.e.a_2.a_3) emitter).c(result);
    }
}
