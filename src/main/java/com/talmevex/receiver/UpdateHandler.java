/*
 * Turns download callbacks, which UpdateNotificationReceiver posts as messages, into redraws of
 * the single update notification with id 2. It works on the receiver's context and notification
 * manager and on the static builder and flags that the receiver's pause, continue and clear
 * actions also change. Message 1 carries progress, message 2 carries a result code in arg1, and
 * messages 3 and 4 end the download.
 */
package com.talmevex.receiver;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talmevex.R;
import com.talmevex.floatwindow.UpdateNotifier;
import com.tencent.common.base.util.Logger;

final class UpdateHandler extends Handler {
	private UpdateNotificationReceiver receiver;

	UpdateHandler(UpdateNotificationReceiver r) {
		receiver = r;
	}

	@Override
	public final void handleMessage(Message msg) {
		int percent;
		long download;

		switch (msg.what) {
		case 1:
			// 下载进度更新
			download = (Long) msg.obj;
			// Progress that arrives after a pause or a cancel is dropped, so it cannot overwrite
			// the paused or failed notification.
			if (!UpdateNotificationReceiver.downloadCancelled
					&& !UpdateNotificationReceiver.downloadPaused) {

				Logger.verbose(
						"UpdateNotificationReceiver",
						",getNeedDownloadSize:"
								+ receiver.needDownloadSize + ", download:"
								+ download);
				// Multiplication and division bind tighter than the shift, so this is (100 *
				// download / size) / 1024. For example, download 512000 with size 1000 gives
				// 51200, then 50. A size of 0 makes the long division throw ArithmeticException.
				percent = (int) (100 * download / receiver.needDownloadSize >> 10);
				// Only a percent strictly above the last one shown and no more than 100 redraws
				// the notification, so repeated or backward values cost no notify call.
				if (UpdateNotificationReceiver.downloadProgress == percent
						|| percent <= UpdateNotificationReceiver.downloadProgress
						|| percent > 100) {
					return;
				}
				Logger.verbose("UpdateNotificationReceiver",
						"current progress:" + percent);
				UpdateNotificationReceiver.notificationBuilder.setProgress(100, percent, false).setContentTitle(receiver.context
						.getString(R.string.str_update_down_percent,
								percent)).setContentText("");

				receiver.notificationManager
						.notify(2,
								UpdateNotificationReceiver.notificationBuilder.build());

				// The value is stored after notify, so the next message compares against what is
				// actually shown.
				UpdateNotificationReceiver.downloadProgress = percent;

			}
			break;
		case 2:
			int responseCode = msg.arg1;
			UpdateNotifier.busy = false;
			UpdateNotificationReceiver.downloadProgress = 0;
			// The downloader is cancelled in both outcomes; when it is null, the notification is
			// left unchanged.
			if (UpdateNotificationReceiver.downloader != null) {
				UpdateNotificationReceiver.downloader.cancel();
				// Code 1 shows the finished notification, whose tap broadcasts the install action.
				// Any other code shows the failed notification, where both tap and swipe broadcast
				// clear.
				if (responseCode == 1) {
					// 下载完成
					UpdateNotificationReceiver.notificationBuilder.setContentTitle(
							receiver.context.getString(R.string.str_topbar_download_finish))
							.setContentText(receiver.context.getString(R.string.str_topbar_click_to_install))
							.setTicker(receiver.context
									.getString(R.string.str_topbar_download_finish))
							.setContentIntent(PendingIntent
									.getBroadcast(
											receiver.context,
											0,
											new Intent(
													"com.talmevex.notification.install"),
											0))
							.setDeleteIntent(PendingIntent
									.getBroadcast(
											receiver.context,
											0,
											new Intent(
													"com.talmevex.notification.clear"),
											0)).setProgress(0, 0, false);

					receiver.notificationManager
							.notify(2,
									UpdateNotificationReceiver.notificationBuilder.build());
				} else {
					// 下载失败
					UpdateNotificationReceiver.notificationBuilder
							.setContentTitle(receiver.context.getString(R.string.str_topbar_download_failed))
							.setContentText("")
							.setTicker(receiver.context
									.getString(R.string.str_topbar_download_failed))
							.setContentIntent(PendingIntent
									.getBroadcast(
											receiver.context,
											0,
											new Intent(
													"com.talmevex.notification.clear"),
											0))
							.setDeleteIntent(PendingIntent
									.getBroadcast(
											receiver.context,
											0,
											new Intent(
													"com.talmevex.notification.clear"),
											0)).setProgress(0, 0, false);

					receiver.notificationManager
							.notify(2,
									UpdateNotificationReceiver.notificationBuilder.build());
				}
			}
			break;
		case 3:
		case 4:
			// Both messages show the failed notification and set downloadCancelled, so a repeat,
			// or one arriving after a clear, is ignored.
			if (!UpdateNotificationReceiver.downloadCancelled) {
				UpdateNotificationReceiver.downloadPaused = false;
				UpdateNotificationReceiver.downloadProgress = 0;

				UpdateNotificationReceiver.downloadCancelled = true;
				UpdateNotificationReceiver.downloader.cancel();

				receiver.notificationManager
						.cancel(2);
				UpdateNotificationReceiver.notificationBuilder
						.setContentTitle(receiver.context
								.getString(R.string.str_topbar_download_failed))
						.setContentText("")
						.setTicker(receiver.context
								.getString(R.string.str_topbar_download_failed))
						.setContentIntent(PendingIntent
								.getBroadcast(
										receiver.context,
										0,
										new Intent(
												"com.talmevex.notification.clear"),
										0))
						.setDeleteIntent(PendingIntent
								.getBroadcast(
										receiver.context,
										0,
										new Intent(
												"com.talmevex.notification.clear"),
										0)).setProgress(0, 0, false);

				receiver.notificationManager
						.notify(2,
								UpdateNotificationReceiver.notificationBuilder.build());
			}
			break;
		}
	}
}
