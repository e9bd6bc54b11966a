package app.auth.pin;

import it.rensarex.identitel.util.InitializationWorker;

import app.account.model.AccountRecord;

/**
 * Input must be an AccountRecord. Each record gets its own chain, which passes the user id, token
 * and record to ConnectInstanceFunction.
 */
public final class WorkerInitFunction
        implements f.a.a0.d_2 {

    public final InitializationWorker worker;
    public final f.a.t scheduler;
    public final String userId;
    public final String token;

    public WorkerInitFunction(InitializationWorker worker, f.a.t scheduler, String userId, String token) {
        this.worker = worker;
        this.scheduler = scheduler;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public final Object d(Object o) {
        final AccountRecord record = (AccountRecord) o;
        return f.a.s.d(new EmitterSubscriber(scheduler)).h(new ConnectInstanceFunction(worker, userId, token, record));
    }
}
