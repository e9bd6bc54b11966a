/*
 * Shares an initialization flag, a reference count and a lock object across the process.
 */
package app.connection;

import javax.annotation.concurrent.GuardedBy;

public final class InitState {

  public static final Object lock = new Object();

  @GuardedBy("sLock")
  public static boolean initialized;
  public static int refCount;
}
