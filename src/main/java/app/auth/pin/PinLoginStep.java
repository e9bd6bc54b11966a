package app.auth.pin;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

/**
 * Reads the user-id secret and hands it to PinVerifyStep. The stored token becomes its userId
 * argument, and the incoming value becomes its pin argument.
 */
public final class PinLoginStep implements f.a.a0.d_2 {

    public final InitializationWorker worker;
    public final MyApplication application;
    public final f.a.t emitter;
    public final String token;

    public PinLoginStep(InitializationWorker worker, MyApplication application, f.a.t emitter, String token) {
        this.worker = worker;
        this.application = application;
        this.emitter = emitter;
        this.token = token;
    }

    @Override
    public final Object d(Object alias) {
        return AppUtils.getUserIdSecret(application.database)
                .h(new PinVerifyStep(worker, emitter, token, (String) alias));
    }
}
