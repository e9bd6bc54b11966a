package app.quickaccess.listeners;

public final class NoOpRxAction implements f.a.a0.b_2 {
    /**
     * Shared stateless instance; reuse INSTANCE instead of creating new ones.
     */
    public static final NoOpRxAction INSTANCE = new NoOpRxAction();
}
