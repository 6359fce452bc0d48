/*
 * Links ServiceClient to the service's Messenger: on connect it stores a Messenger for the binder
 * and sends the queued messages, and on disconnect it clears the messenger so later sends queue
 * again.
 */
package com.talmevex.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tencent.common.base.util.Logger;

final class ClientServiceConnection
  implements ServiceConnection
{
  private ServiceClient client;

  ClientServiceConnection(ServiceClient client)
  {
    this.client = client;
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    Logger.info("BackgroundServiceClient", "onServiceDisconnected()");
    this.client.messenger = null;
  }

  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    Logger.info("BackgroundServiceClient", "onServiceConnected()");
    this.client.messenger = new Messenger(service);
    // Drains the queue in order; because messenger is already set, each sendMessage delivers
    // directly rather than queuing again.
    while (this.client.pendingMessages.peek() != null)
      this.client.sendMessage((Message)this.client.pendingMessages.poll());
  }
}
