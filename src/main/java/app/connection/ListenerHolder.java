package app.connection;

/**
 * Holds a listener registered with a {@link ConnectionClient}.
 */
public abstract class ListenerHolder<TListener> {

  public final ConnectionClient client;
  public TListener listener;
  public boolean cancelled;

  public abstract void onFinish();

  /** Deliver a signal to the held listener. */
  public abstract void deliver(TListener listener);

  /**
   * Clears the listener under this holder's lock, then leaves the client's list under that list's
   * lock; the two locks are never held together.
   */
  public final void unregister() {
      synchronized (this) {
          listener = null;
      }
      synchronized (client.listenerHolders) {
          client.listenerHolders.remove(this);
      }
  }

  /**
   * ListenerHolder constructor.
   *
   * Creates a new instance created using the specified {@link ConnectionClient}.
   *
   * @param client to use as a reference.
   * @param listener to use to notify callbacks to, through the {@link ConnectionClient}.
   */
  public ListenerHolder(ConnectionClient client, TListener listener) {
    this.client = client;
    this.listener = listener;
    cancelled = false;
  }
}
