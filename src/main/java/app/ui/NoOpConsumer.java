/*
 * Swallows any Throwable silently; one shared stateless instance serves every caller.
 */
package app.ui;

import io.reactivex.functions.Consumer;

/**
 * Ignores the error it gets.
 */
public final class NoOpConsumer implements Consumer<Throwable> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public void accept(Throwable error) {
    }
}
