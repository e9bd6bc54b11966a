package app.connection;

import android.os.IInterface;
import android.os.RemoteException;

import app.common.ConnectionCallbacks;
import app.common.ServiceRequest;
import app.common.ServiceResponse;
import app.wrapper.ClientCallbacks;

/**
 * Service interface.
 */
public interface ConnectionService extends IInterface {

  /**
   * Each call may reach another process through the binder; a failed remote call surfaces as
   * RemoteException.
   */
  boolean isReady() throws RemoteException;

  boolean startConnection(ConnectionCallbacks connectionCallbacks, ClientCallbacks clientCallbacks)
      throws RemoteException;

  ServiceResponse getService(ServiceRequest request) throws RemoteException;
}
