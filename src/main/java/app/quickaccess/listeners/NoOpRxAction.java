package app.quickaccess.listeners;

import io.reactivex.functions.BiFunction;

public final class NoOpRxAction implements BiFunction {
    /**
     * Shared stateless instance; reuse INSTANCE instead of creating new ones.
     */
    public static final NoOpRxAction INSTANCE = new NoOpRxAction();

    // Pairs the push flag and the token flag for TokenPushStatusCallback.
    @Override
    public final Object apply(Object first, Object second) {
        return new android.util.Pair<>(first, second);
    }
}
