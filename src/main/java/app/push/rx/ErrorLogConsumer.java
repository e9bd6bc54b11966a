/*
 * An error consumer that disposes the whole CompositeDisposable, which cancels every subscription
 * in it and any added later, then logs the throwable at debug level.
 */
package app.push.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorLogConsumer implements Consumer {

    public final CompositeDisposable disposables;

    public ErrorLogConsumer(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        disposables.dispose();
        Timber.d(throwable);
    }
}
