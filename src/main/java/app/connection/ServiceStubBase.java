package app.connection;

import app.binder.BinderStub;

/**
 * Abstract stub; subclasses provide isReady, startConnection and getService.
 */
public abstract class ServiceStubBase extends BinderStub implements ConnectionService {

  public static final int DEFAULT_VALUE = 0;

  protected ServiceStubBase() {
    super(null);
  }
}
