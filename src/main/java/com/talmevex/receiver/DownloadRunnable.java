/*
 * Body of the background thread that UpdateNotificationReceiver starts for an update download. It
 * copies the update fields from the receiver it was given, resets the shared download flags, and
 * then runs the static UpdateDownloader synchronously on this thread.
 */
package com.talmevex.receiver;

import com.talmevex.floatwindow.UpdateNotifier;
import com.tencent.common.base.util.Logger;

final class DownloadRunnable implements Runnable {
	private UpdateNotificationReceiver receiver;

	DownloadRunnable(UpdateNotificationReceiver r) {
		receiver = r;
	}

	@Override
	public final void run() {
		int versionCode = 0;
		try {
			// A null or non-numeric versionIntString throws here, which leaves versionCode at 0.
			versionCode = Integer.parseInt(receiver.versionIntString);
		} catch (Exception e) {
			// 版本号无法解析时保持为0
		}
		UpdateNotificationReceiver.downloadCancelled = false;
		UpdateNotificationReceiver.downloadProgress = 0;
		UpdateNotificationReceiver.downloadPaused = false;
		UpdateNotifier.busy = true;
		// On a false return, the UpdateNotifier flags set just above are cleared again.
		if (!UpdateNotificationReceiver.downloader.download(receiver.url, versionCode,
				receiver.needDownloadSize, receiver.buildNo, receiver.version)) {
			UpdateNotifier.busy = false;
			UpdateNotifier.downloading = false;
			Logger.info("UpdateNotificationReceiver",
					"download fail");
		}
	}
}
