package app.auth.pin;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

/**
 * Reads the JWT secret and passes the incoming value to PinLoginStep as its token.
 */
public final class AliasLookupStep implements f.a.a0.d_2 {

    public final InitializationWorker worker;
    public final MyApplication application;
    public final f.a.t emitter;

    public AliasLookupStep(InitializationWorker worker, MyApplication application, f.a.t emitter) {
        this.worker = worker;
        this.application = application;
        this.emitter = emitter;
    }

    @Override
    public final Object d(Object value) {
        return AppUtils.getJwtSecret(application.database).h(new PinLoginStep(worker, application, emitter, (String) value));
    }
}
