package app.push.rx;

import f.a.y.a_2;

/**
 * Error handler: the shared container is acted on before the throwable is reported.
 */
public final class ErrorLogConsumer implements f.a.a0.c_2 {

    public final a_2 disposables;

    public ErrorLogConsumer(a_2 disposables) {
        this.disposables = disposables;
    }

    @Override
    public final void b(Object o) {
        Throwable throwable = (Throwable) o;
        disposables.f();
        m.a.a_2.d.b(throwable);
    }
}
