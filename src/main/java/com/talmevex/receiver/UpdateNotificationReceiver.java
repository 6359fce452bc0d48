/*
 * Drives an in-app update download through one notification with id 2. Broadcasts start, pause,
 * continue, clear or install the download, or open the update URL in a browser. Each branch
 * rewrites the shared notification builder so that the next tap or swipe sends the matching
 * action. The downloader, builder and progress flags are static, so they are shared by every
 * receiver instance and also read by UpdateHandler and DownloadRunnable. DownloadListener
 * callbacks are forwarded to UpdateHandler as messages.
 */
package com.talmevex.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.app.Notification;
import android.text.TextUtils;

import com.talmevex.R;
import com.talmevex.floatwindow.DownloadListener;
import com.talmevex.floatwindow.UpdateDownloader;
import com.talmevex.floatwindow.UpdateNotifier;
import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

import java.io.File;

/** 升级通知栏的更新类
 */
public class UpdateNotificationReceiver extends BroadcastReceiver implements
		DownloadListener {

	static UpdateDownloader downloader = null;
	/**
	 * Created lazily in onReceive and set to null on clear, so a cancelled download starts its
	 * next notification from a fresh builder.
	 */
	static Notification.Builder notificationBuilder = null;
	NotificationManager notificationManager = null;
	private final static String TAG = "UpdateNotificationReceiver";
	static int downloadProgress = 0;
	static boolean downloadCancelled = false;
	static boolean downloadPaused = false;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs
	 * this receiver, so callbacks from the download thread are handled there.
	 */
	private final Handler handler = new UpdateHandler(this);
	Context context;

	/**
	 * These fields are filled only from intents whose fromUpdateNotification extra is true;
	 * otherwise they keep whatever this instance already held.
	 */
	int needDownloadSize = 0;
	String version = null;
	String buildNo = null;
	String url = null;
	String versionIntString = null;

	/**
	 * 默认的构造函数，初始化context用
	 */
	public UpdateNotificationReceiver() {
		Logger.info(TAG, "UpdateNotificationReceiver");
		// The application context from AppContextHolder is used throughout, not the context passed
		// to onReceive.
		context = AppContextHolder.appContext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent == null) {
			Logger.info(TAG, "onReceive():intent null");
			return;
		}

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			Logger.info(TAG, "onReceive():action null");
			return;
		}

		try {
			boolean fromUpdateNoti = intent.getBooleanExtra(
					"fromUpdateNotification", false);
			if (fromUpdateNoti) {
				buildNo = intent
						.getStringExtra("buildNo");
				url = intent
						.getStringExtra("url");
				needDownloadSize = intent
						.getIntExtra(
								"downLoadSize",
								0);
				version = intent
						.getStringExtra("version");
				versionIntString = intent
						.getStringExtra("versionIntString");
			}

			if (notificationBuilder == null) {
				notificationBuilder = new Notification.Builder(context);
			}

			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Continue, pause or clear with no downloader, matched here ignoring case, only remove
			// the notification.
			if ((action.equalsIgnoreCase("com.talmevex.notification.continue")
					|| action.equalsIgnoreCase("com.talmevex.notification.pause") || action
					.equalsIgnoreCase("com.talmevex.notification.clear"))
					&& downloader == null) {
				// 如果不是从开始下载的点下，downloader会没有初始化。
				notificationManager.cancel(2);

			} else if (action.equals("com.talmevex.notification.clear")) {
				// 取消下载
				downloadProgress = 0;
				downloadPaused = false;
				// Setting downloadCancelled makes UpdateHandler ignore later progress and failure
				// messages from the cancelled download.
				downloadCancelled = true;
				if (downloader != null) {
					downloader.cancel();
				}
				notificationManager.cancel(2);

				downloader = null;
				notificationBuilder = null;
			} else if (action.equals("com.talmevex.notification.pause")) {
				// 暂停下载
				if (notificationManager == null) {
					notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}

				// The pause flag is set before pause() so that progress messages still queued are
				// dropped instead of redrawing the bar.
				downloadPaused = true;
				// 取消当前的notification.
				notificationManager.cancel(2);

				// 调用暂停；
				downloader.pause();

				// 然后显示相应的notification.

				notificationBuilder
						.setContentIntent(PendingIntent
								.getBroadcast(
										context,
										0,
										new Intent(
												"com.talmevex.notification.continue"),
										0))
						.setDeleteIntent(PendingIntent
								.getBroadcast(
										context,
										0,
										new Intent(
												"com.talmevex.notification.clear"),
										0))
						.setContentTitle(
								context.getString(R.string.str_click_to_continue_download))
						.setTicker(context
								.getString(R.string.str_topbar_pause_download));

				// While paused, a tap on the notification broadcasts continue and a swipe
				// broadcasts clear.
				notificationManager.notify(
						2, notificationBuilder.build());
			} else if (action
					.equals("com.talmevex.notification.continue")) {
				// 继续下载

				downloadPaused = false;

				// 取消当前的notification.
				notificationManager.cancel(2);

				if (downloader != null) {
					downloader.resume();
				}

				// 显示继续下载notification
				notificationBuilder
						.setContentIntent(PendingIntent
								.getBroadcast(
										context,
										0,
										new Intent(
												"com.talmevex.notification.pause"),
										0))
						.setDeleteIntent(PendingIntent
								.getBroadcast(
										context,
										0,
										new Intent(
												"com.talmevex.notification.clear"),
										0))
						.setTicker(context.getString(R.string.str_topbar_go_on_download));

				// After resuming, a tap broadcasts pause again; the title stays as the pause
				// branch left it until the next progress redraw.
				notificationManager.notify(
						2, notificationBuilder.build());
			} else if (action
					.equals("com.talmevex.notification.install")) {
				// 安装新版本的APP
				if (notificationManager == null) {
					notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}

				// 取消进度条的notification
				if (notificationManager != null) {
					notificationManager.cancel(2);
				}

				// Nothing is launched without a downloader and a non-empty APK path. The view
				// intent with the package-archive MIME type hands the file to the system
				// installer, and a failure to start it is only logged.
				if (downloader != null) {
					Intent inst = new Intent(Intent.ACTION_VIEW);
					inst.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String path = downloader.getApkPath();
					if (!TextUtils.isEmpty(path)) {
						try {
							inst.setDataAndType(
									Uri.fromFile(new File(path)),
									"application/vnd.android.package-archive");
							context.startActivity(inst);
						} catch (Exception e) {
							Logger.info(TAG, "installApp():" + e.toString());
						}
					}
				}
			} else if (action
					.equals("com.talmevex.notification.download")) {
				// 开始下载APP

				Bitmap largeIcon = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon);
				// During the download, a tap broadcasts pause and a swipe broadcasts clear.
				PendingIntent pendingIntent = PendingIntent
						.getBroadcast(
								context,
								0,
								new Intent(
										"com.talmevex.notification.pause"),
								0);
				PendingIntent cancelPendingIntent = PendingIntent
						.getBroadcast(
								context,
								0,
								new Intent(
										"com.talmevex.notification.clear"),
								0);
				notificationBuilder
						.setContentIntent(pendingIntent)
						.setDeleteIntent(cancelPendingIntent)
						.setContentTitle(context
								.getString(R.string.str_topbar_begin_downloading))
						.setContentText(context.getString(R.string.str_update_download))
						.setSmallIcon(R.drawable.icon)
						.setLargeIcon(largeIcon)
						.setTicker(context
								.getString(R.string.str_topbar_begin_downloading));

				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(
						2, notificationBuilder.build());

				// The downloader must exist before the thread starts, because DownloadRunnable
				// calls it through the static field. This receiver is its listener.
				downloader = new UpdateDownloader(this);

				downloadCancelled = false;
				new Thread(new DownloadRunnable(this),
						"THREAD_UPDATE_DOWNLOAD").start();

			} else if (action
					.equals("com.talmevex.notification.browser")) {
				// Opening the browser abandons the in-app download, so the downloader and
				// UpdateNotifier flags are cleared even when url is empty.
				downloader = null;
				UpdateNotifier.busy = false;
				UpdateNotifier.downloading = false;

				if (!TextUtils.isEmpty(url)) {
					// 跳转到浏览器下载更新包
					Uri uri = Uri.parse(url);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
					browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(browserIntent);
				}

			}

		} catch (Exception e) {
			// Any exception from the branches above is reported through AppUtils and is not thrown
			// out of onReceive.
			com.talmevex.util.AppUtils.reportCrash(Thread.currentThread(), e, null, null);
		}
	}

	@Override
	public final void onProgressChanged(long download) {
		// Each listener callback becomes a handler message: progress as what 1 with the downloaded
		// amount, result as 2 with the code in arg1, completed as 3 and failed as 4.
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = download;
		handler.sendMessage(message);
	}

	@Override
	public final void onResult(int responseCode) {
		Message message = handler.obtainMessage();
		message.what = 2;
		message.arg1 = responseCode;
		handler.sendMessage(message);
	}

	@Override
	public final void onCompleted() {
		handler.sendEmptyMessage(3);
	}

	@Override
	public final void onFailed() {
		handler.sendEmptyMessage(4);
	}

}
