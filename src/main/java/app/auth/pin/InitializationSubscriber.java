package app.auth.pin;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;

import it.rensarex.identitel.util.InitializationWorker;

/**
 * An ObservableSource that watches the index of one account record and forwards only its
 * completion to the subscribing observer.
 */
public final class InitializationSubscriber implements ObservableSource<Object> {

    public final InitializationWorker worker;
    public final OtpRepository repository;
    public final AccountRecord instance;

    public InitializationSubscriber(InitializationWorker worker, OtpRepository repository, AccountRecord instance) {
        this.worker = worker;
        this.repository = repository;
        this.instance = instance;
    }

    @Override
    public final void subscribe(Observer<? super Object> emitter) {
        // Items are dropped; only the completion of observeInstanceIndex reaches the observer, and
        // it is delivered on the main thread.
        Observable<Integer> instanceIndex = repository.observeInstanceIndex(instance.id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(emitter::onComplete);
        Consumer<Object> ignored = Functions.emptyConsumer();
        // The subscription joins the worker's disposables, so disposing them stops the watch.
        // ON_ERROR_MISSING routes an error to RxJavaPlugins.onError, not to the observer.
        worker.disposables.add(instanceIndex.subscribe(ignored, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, ignored));
    }
}
