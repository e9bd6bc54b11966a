/*
 * Declares the remote calls of a binder-backed service: a readiness check, starting a connection
 * with two callback objects, and a service lookup. Each call may throw RemoteException.
 */
package app.connection;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzs;
import com.google.android.gms.common.zzn;
import com.google.android.gms.common.zzq;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Service interface.
 */
public interface ConnectionService extends IInterface {

  boolean isReady() throws RemoteException;

  boolean startConnection(zzs connectionCallbacks, IObjectWrapper clientCallbacks)
      throws RemoteException;

  zzq getService(zzn request) throws RemoteException;
}
