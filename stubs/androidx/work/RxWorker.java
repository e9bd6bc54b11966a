// Stand-in for androidx.work.RxWorker (work-rxjava2). Central serves work-rxjava2 only at 2.11.2, which
// needs a work-runtime this build can't take; the app uses work-runtime 2.8.1. A ListenableWorker that
// subscribes to createWork() on the worker's background executor and completes the future with its result;
// onStopped disposes the subscription.
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {
    private Disposable subscription;

    public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    public abstract Single<Result> createWork();

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        SettableFuture<Result> future = SettableFuture.create();
        subscription = createWork()
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(future::set, future::setException);
        future.addListener(() -> {
            if (future.isCancelled() && subscription != null) subscription.dispose();
        }, getBackgroundExecutor());
        return future;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (subscription != null) subscription.dispose();
    }
}
