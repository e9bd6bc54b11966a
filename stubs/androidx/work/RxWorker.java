/*
 * Stand-in for RxWorker of androidx.work:work-rxjava2. The served work-rxjava2 needs work-runtime 2.11
 * (compileSdk 35), which this build's AndroidX set can't take. It is a ListenableWorker that runs the
 * Single from createWork() on the worker's background executor and hands its result to WorkManager.
 */
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {
    private Disposable disposable;

    public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    public abstract Single<Result> createWork();

    @NonNull
    protected Scheduler getBackgroundScheduler() {
        return Schedulers.from(getBackgroundExecutor());
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            disposable = createWork().subscribeOn(getBackgroundScheduler())
                    .subscribe(completer::set, completer::setException);
            return "RxWorker";
        });
    }

    @Override
    public void onStopped() {
        Disposable d = disposable;
        if (d != null) {
            d.dispose();
        }
    }
}
