/*
 * Runs delayed service work: what 0, posted by onCreate, starts the daily upload; what 1 and 2,
 * posted by MessengerHandler, start warm-up and upload tasks on new threads; other codes are
 * ignored.
 */
package com.talmevex.service;

import android.os.Handler;
import android.os.Message;

import com.talmevex.usage.UsageReporter;

final class DelayedHandler extends Handler
{
  private BackgroundService service;

  DelayedHandler(BackgroundService service)
  {
    this.service = service;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
    	UsageReporter.uploadEveryDay();
    	break;
    case 1:
    	new Thread(new WarmUpTask(service)).start();
    	break;
    case 2:
      new Thread(new UploadResetTask(service)).start();
      break;
    }
  }
}
