/*
 * Runs for the delayed what 2: it clears uploadScheduled, flushes pending usage and uploads it at
 * once.
 */
package com.talmevex.service;

import com.talmevex.usage.UsageReporter;
import com.tencent.common.base.util.Logger;

final class UploadResetTask
  implements Runnable
{
  private BackgroundService service;

  UploadResetTask(BackgroundService service)
  {
    this.service = service;
  }

  public final void run()
  {
    Logger.info("BackgroundService", "handleUseSoftInfoUpload....");
    // Cleared first, so a what-3 request that arrives during the upload schedules another one.
    this.service.uploadScheduled = false;
    com.talmevex.util.AppUtils.flushPendingUsage();
    UsageReporter.uploadImmediately();
  }
}
