/*
 * Process-wide client for BackgroundService that starts and binds the service and sends it
 * Messages, queuing any sent before the binding completes. ClientServiceConnection sets and clears
 * the messenger field and drains pendingMessages once connected.
 */
package com.talmevex.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceClient
{
  Messenger messenger;
  Queue pendingMessages = new LinkedBlockingQueue();
  private final ServiceConnection connection = new ClientServiceConnection(this);
  private Context context = AppContextHolder.appContext;
  private static volatile ServiceClient instance;

  /**
   * Double-checked locking on a volatile field, so only one instance is created across threads.
   */
  public static ServiceClient getInstance()
  {
    if (instance == null)
      synchronized (ServiceClient.class)
      {
        if (instance == null)
          instance = new ServiceClient();
      }
    return instance;
  }

  public final void startServices()
  {
    Logger.info("BackgroundServiceClient", "startServices()");
    Intent service = new Intent(context, BackgroundService.class);
    // Binding supplies the Messenger, and starting keeps the service running after unbinding until
    // stopServices calls stopService.
    context.bindService(service, connection, Context.BIND_AUTO_CREATE);
    context.startService(service);
  }

  /**
   * Undoes startServices: unbinds and stops BackgroundService, so it is destroyed.
   */
  public final void stopServices()
  {
    Logger.info("BackgroundServiceClient", "stopServices()");
    // Must follow startServices, because unbinding a connection that is not bound throws
    // IllegalArgumentException.
    context.unbindService(connection);
    this.messenger = null;
    context.stopService(new Intent(context, BackgroundService.class));
  }

  public final void sendMessage(Message msg)
  {
    if (this.messenger != null)
      try
      {
        this.messenger.send(msg);
      }
      catch (RemoteException e)
      {
        // On failure the message is dropped after the stack trace is printed and is not queued
        // again.
        e.printStackTrace();
      }
    else
    {
      // Queue until the service is bound
      this.pendingMessages.add(msg);
      // Every send while unbound calls startServices again.
      startServices();
    }
  }
}
