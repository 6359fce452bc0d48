package com.talmevex.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tencent.common.base.util.b_2;

/**
 * Sets and clears ServiceClient's messenger as the binding comes and goes.
 */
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
    b_2.c("BackgroundServiceClient", "onServiceDisconnected()");
    // Later sends are queued and trigger a rebind.
    this.client.messenger = null;
  }

  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    b_2.c("BackgroundServiceClient", "onServiceConnected()");
    this.client.messenger = new Messenger(service);
    // The messenger is set first, so each drained message is sent directly rather than queued
    // again. Messages go out in arrival order.
    while (this.client.pendingMessages.peek() != null)
      this.client.sendMessage((Message)this.client.pendingMessages.poll());
  }
}
