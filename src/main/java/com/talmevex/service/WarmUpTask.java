/*
 * Runs for the delayed what 1: it flushes and uploads pending usage, then checks for operation
 * updates.
 */
package com.talmevex.service;

import com.talmevex.cloudconfig.CloudConfigManager;
import com.talmevex.usage.UsageReporter;

final class WarmUpTask
  implements Runnable
{
  WarmUpTask(BackgroundService service)
  {
  }

  public final void run()
  {
    com.talmevex.util.AppUtils.flushPendingUsage();
    UsageReporter.uploadImmediately();
    new CloudConfigManager().checkOperateUpdate();
  }
}
