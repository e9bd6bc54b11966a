package app.auth.pin;

import android.content.Context;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.util.InitializationWorker;

public final class ConnectInstanceFunction implements f.a.a0.d_2 {

    public final InitializationWorker worker;
    public final String token;
    public final String alias;
    public final AccountRecord instance;

    public ConnectInstanceFunction(InitializationWorker worker, String token, String alias, AccountRecord instance) {
        this.worker = worker;
        this.token = token;
        this.alias = alias;
        this.instance = instance;
    }

    @Override
    public final Object d(Object o) {
        String code = (String) o;
        Context context = worker.S;
        f.a.a_2 completable;
        // Sends only when the context is MyApplication and e(context, code) holds. Otherwise the
        // fixed completable S is returned and nothing is sent.
        if (context instanceof MyApplication && c.q.e_2.a_2.e(context, code)) {
            // PreferenceSaveAction, built with the worker and the code, is attached to the send
            // request.
            f.a.m_2 request = ((MyApplication) worker.S).getEnrollmentConfig()
                    .sendPushToken(code, token, alias, instance.instanceTokenId)
                    .c(new PreferenceSaveAction(worker, code));
            completable = new f.a.b0.e.d.n<>(request).m();
        } else {
            completable = f.a.b0.e.a.e_2.S;
        }
        return completable;
    }
}
