/*
 * Posts the update notification under id 2 and, in auto mode, starts the download by sending a
 * broadcast. showNotification copies the VersionInfo into fields, packs them with withExtras into
 * pause, download and browser broadcast intents, and chooses what a tap sends: pause while
 * auto-downloading, otherwise download or browser depending on directDownload. The static busy
 * flag is shared by every instance. UpdateDialogHelper.launchUpdate creates no notifier while busy
 * is true, and showNotification sets it back to false.
 */
package com.talmevex.floatwindow;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.app.Notification;

import com.talmevex.R;
import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

public final class UpdateNotifier {
	public static boolean busy = false;
	public static boolean downloading;

	private Context context;
	private Notification.Builder builder;
	private NotificationManager notificationManager;
	private int downloadSize;
	private String versionName;
	private String buildNo;
	private String url;
	private String versionDigits;
	
	public UpdateNotifier() {
		notificationManager = null;
		downloadSize = 0;
		versionName = null;
		buildNo = null;
		url = null;
		versionDigits = null;
	}
	
	/**
	 * Adds this notifier's fields to the given intent and returns that same intent. It must run
	 * after showNotification has filled the fields.
	 */
	private Intent withExtras(Intent intent) {
		intent.putExtra("buildNo", buildNo);
        intent.putExtra("url", url);
        intent.putExtra("downLoadSize", downloadSize);
        intent.putExtra("version", versionName);
        intent.putExtra("versionIntString", versionDigits);
        intent.putExtra("fromUpdateNotification", true);
        return intent;
	}

	/**
	 * A null versionInfo is only logged; the context is still stored and nothing is posted.
	 */
	public final void showNotification(VersionInfo versionInfo, boolean autoDownload, boolean directDownload) {
		context = AppContextHolder.appContext;
		if(versionInfo == null)
			Logger.error("UpdateNotification", "showNotificationAndDownload sui is null");
		else {
			downloadSize = versionInfo.downloadSize;
			// The version string joins the parts with dots, while versionDigits joins them
			// without. For example, major 2, minor 3 and build 15 give "2.3.15" and "2315".
			versionName = (new StringBuilder()).append(versionInfo.productVer.majorVersion).append(".").append(versionInfo.productVer.minorVersion).append(".")
					.append(versionInfo.productVer.buildVersion).toString();
			versionDigits = (new StringBuilder()).append(versionInfo.productVer.majorVersion).append(versionInfo.productVer.minorVersion)
					.append(versionInfo.productVer.buildVersion).toString();
			buildNo = "0";
			url = versionInfo.url;
			busy = false;
			builder = new Notification.Builder(context);
			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Any earlier notification with id 2 is removed before the new one is posted under the
			// same id.
			notificationManager.cancel(2);
			
			Intent pauseIntent = new Intent("com.talmevex.notification.pause");
			pauseIntent = withExtras(pauseIntent);
			
			Intent downloadIntent = new Intent("com.talmevex.notification.download");
			downloadIntent = withExtras(downloadIntent);
			
			Intent browserIntent = new Intent("com.talmevex.notification.browser");
			browserIntent = withExtras(browserIntent);
			
			// All four use request code 0, so they differ only by action. An existing PendingIntent
			// with the same action is reused, with this update's extras put in its place.
			PendingIntent pausePending = PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The clear intent carries no extras and uses flags 0.
			PendingIntent deleteNotification = PendingIntent.getBroadcast(context, 0, new Intent("com.talmevex.notification.clear"), 0);
			PendingIntent downloadPending = PendingIntent.getBroadcast(context, 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent browserPending = PendingIntent.getBroadcast(context, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// launchUpdate always passes true here. The notification goes up first, then the
			// download broadcast is sent at once, and tapping the notification sends pause.
			if(autoDownload) {
				builder.setContentIntent(pausePending).setDeleteIntent(deleteNotification).setContentTitle(context.getString(R.string.str_update_title))
						.setContentText(context.getString(R.string.str_update_download)).setSmallIcon(R.drawable.ic_notification).setLargeIcon(largeIcon).setTicker(context.getString(R.string.str_topbar_begin_downloading));
				notificationManager.notify(2, builder.build());
				context.sendBroadcast(downloadIntent);
			} else {
				// Without auto mode nothing starts on its own. A tap broadcasts either download or
				// browser, depending on directDownload.
				if(directDownload) {
					builder.setContentIntent(downloadPending).setDeleteIntent(deleteNotification).setContentTitle(context.getString(R.string.str_topbar_update_version, versionName))
							.setContentText(context.getString(R.string.str_topbar_click_download)).setSmallIcon(R.drawable.ic_notification).setLargeIcon(largeIcon).setTicker(context.getString(R.string.str_topbar_update_version, versionName));
				} else {
					builder.setContentIntent(browserPending).setDeleteIntent(deleteNotification).setContentTitle(context.getString(R.string.str_topbar_update_version, versionName))
							.setContentText(context.getString(R.string.str_topbar_click_download)).setSmallIcon(R.drawable.ic_notification).setLargeIcon(largeIcon).setTicker(context.getString(R.string.str_topbar_update_version, versionName));
				}
				notificationManager.notify(2, builder.build());
			}
		}
	}
}
