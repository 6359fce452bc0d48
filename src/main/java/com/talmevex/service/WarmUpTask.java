package com.talmevex.service;

import com.talmevex.cloudconfig.CloudConfigManager;
import com.talmevex.usage.UsageReporter;

/**
 * The constructor argument is not stored. It uploads usage immediately, then checks for an operate
 * update.
 */
final class WarmUpTask
  implements Runnable
{
  WarmUpTask(BackgroundService service)
  {
  }

  public final void run()
  {
    android.support.v4.app.e.k();
    UsageReporter.uploadImmediately();
    new CloudConfigManager().checkOperateUpdate();
  }
}
