package app.auth.pin;

import androidx.work.ListenableWorker;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import app.account.store.OtpRepository;

import it.rensarex.identitel.util.InitializationWorker;

/**
 * A consumer that ignores the value it receives and, for each emission, calls the worker's
 * verifyApp with the stored emitter, repository and refresh flag.
 */
public final class RefreshConsumer implements Consumer<Object> {

    public final InitializationWorker worker;
    public final SingleEmitter<ListenableWorker.Result> emitter;
    public final OtpRepository repository;
    public final boolean refresh;

    public RefreshConsumer(InitializationWorker worker, SingleEmitter<ListenableWorker.Result> emitter, OtpRepository repository, boolean refresh) {
        this.worker = worker;
        this.emitter = emitter;
        this.repository = repository;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object o) {
        worker.verifyApp(emitter, repository, refresh);
    }
}
