package app.ui;

import io.reactivex.functions.Consumer;

/**
 * Shared instance that ignores the error it receives.
 */
public final class NoOpConsumer implements Consumer<Throwable> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public void accept(Throwable throwable) {
    }
}
