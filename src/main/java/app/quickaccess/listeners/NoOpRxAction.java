package app.quickaccess.listeners;

import io.reactivex.functions.BiFunction;

public final class NoOpRxAction implements BiFunction {
    /**
     * Shared stateless instance; reuse INSTANCE instead of creating new ones.
     */
    public static final NoOpRxAction INSTANCE = new NoOpRxAction();
}
