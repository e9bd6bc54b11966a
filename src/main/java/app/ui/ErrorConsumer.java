package app.ui;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Shared instance that only logs the error it receives.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable);
    }
}
