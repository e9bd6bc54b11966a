/*
 * Forwards one post-initialization result to a ConnectionClient's handler as message what 1.
 */
package app.connection;

import android.os.Bundle;
import android.os.IBinder;

public final class PostInitHandler extends RemoteCallbacksStub {

  public ConnectionClient client;
  public final int serviceId;

  /**
   * The PostInitMessage carries the status, binder and bundle, with arg1 set to serviceId and arg2
   * set to -1. A repeat call finds client null, and checkNotNull throws NullPointerException.
   */
  public final void onPostInitComplete(int statusCode, IBinder service, Bundle data) {
    AppUtils.checkNotNull(client, "onPostInitComplete can be called only once per call to"
      + " getRemoteService");
    client.handler.sendMessage(
        client.handler.obtainMessage(1, serviceId, -1,
            new PostInitMessage(client, statusCode, service, data)));
    // Cleared so that a second call fails the check above.
    client = null;
  }

  public PostInitHandler(ConnectionClient client, int serviceId) {
    this.client = client;
    this.serviceId = serviceId;
  }

}
