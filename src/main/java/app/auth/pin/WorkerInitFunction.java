/*
 * For each AccountRecord, builds a Completable that first gets a value from FcmTokenSource and
 * then connects the record through ConnectInstanceFunction, together with the worker, user id and
 * token.
 */
package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import it.rensarex.identitel.util.InitializationWorker;

import app.account.model.AccountRecord;

public final class WorkerInitFunction
        implements Function {

    public final InitializationWorker worker;
    /**
     * The worker's Result emitter, handed on to FcmTokenSource.
     */
    public final SingleEmitter<ListenableWorker.Result> scheduler;
    public final String userId;
    public final String token;

    public WorkerInitFunction(InitializationWorker worker, SingleEmitter<ListenableWorker.Result> scheduler, String userId, String token) {
        this.worker = worker;
        this.scheduler = scheduler;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public final Object apply(Object o) {
        final AccountRecord record = (AccountRecord) o;
        // Single.create runs FcmTokenSource again for each subscription, so nothing happens until
        // the returned Completable is subscribed.
        return Single.create(new FcmTokenSource(scheduler)).flatMapCompletable(new ConnectInstanceFunction(worker, userId, token, record));
    }
}
