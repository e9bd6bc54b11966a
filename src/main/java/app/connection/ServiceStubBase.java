/*
 * Gives ConnectionService stubs a base class that passes null to its superclass constructor.
 */
package app.connection;

import com.google.android.gms.internal.common.zzb;

public abstract class ServiceStubBase extends zzb implements ConnectionService {

  public static final int DEFAULT_VALUE = 0;

  protected ServiceStubBase() {
    super(null);
  }
}
