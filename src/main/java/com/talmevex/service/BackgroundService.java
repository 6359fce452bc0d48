/*
 * Long-running service that, when created, starts cloud config, caches app icons on a worker
 * thread, registers a receiver for screen, unlock, system-dialog and phone-state broadcasts, and
 * posts a delayed daily upload. Clients reach it through the Messenger from onBind, and
 * MessengerHandler turns their messages into delayed work on the handler field, which
 * DelayedHandler runs as worker tasks. The uploadScheduled and lastHomeKeyTime fields are shared
 * with those helpers and with the receiver.
 */
package com.talmevex.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import com.talmevex.cloudconfig.CloudConfigManager;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.cloudconfig.VersionChecker;
import com.talmevex.recentapps.CommonAppLogic;
import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.usage.UsageReporter;
import com.talmevex.statistics.MemoryStatistics;
import com.tencent.common.base.util.Logger;

import java.util.List;

public class BackgroundService extends Service {
	private ScreenStateReceiver screenReceiver;
	/**
	 * Wraps the one MessengerHandler built in the constructor, so every bind returns a binder to
	 * the same handler.
	 */
	private Messenger messenger;
	/**
	 * Time of the last CLOSE_SYSTEM_DIALOGS broadcast in epoch milliseconds; it starts at 0, so
	 * the first gap measured is the whole epoch time.
	 */
	long lastHomeKeyTime;
	Handler handler = new DelayedHandler(this);
	/**
	 * Set when a what-3 request schedules an upload and cleared by UploadResetTask, so repeated
	 * requests within the random delay become one upload.
	 */
	boolean uploadScheduled = false;

	public BackgroundService() {
		this.messenger = new Messenger(new MessengerHandler(this));
	}

	public void onCreate() {
		super.onCreate();
		Logger.info("BackgroundService", "onCreate");
		UsageReporter.reportUsage(370088);
		MemoryStatistics.reportServiceBegin();
		new CloudConfigManager().start(getApplicationContext());
		Thread cacheIconThread = new Thread(new IconCacheTask(this),
				"CACHE_ICON");
		cacheIconThread.start();
		// The null check registers the receiver once; onDestroy unregisters it and sets the field
		// back to null.
		if (this.screenReceiver == null) {
			this.screenReceiver = new ScreenStateReceiver(this);
			IntentFilter screenOn = new IntentFilter();
			screenOn.addAction("android.intent.action.SCREEN_OFF");
			screenOn.addAction("android.intent.action.SCREEN_ON");
			screenOn.addAction("android.intent.action.USER_PRESENT");
			screenOn.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			screenOn.addAction("android.intent.action.PHONE_STATE");
			registerReceiver(this.screenReceiver, screenOn);
			Logger.info("BackgroundService", "regLockScreenBroadcastReceiver");
			
		}

		// Analysis starts only while the I_E_M preference is false, and the receiver stops and
		// restarts it on screen off and unlock under the same check.
		if (!PrefsStore.getInstance().getBoolean("I_E_M", false)) {
			CommonAppLogic.getInstance(getApplicationContext()).startAnalyze();
		}

		// After 3 s, DelayedHandler receives what 0 and calls UsageReporter.uploadEveryDay.
		handler.sendEmptyMessageDelayed(0, 3000L);
		
		FloatWindowManager.getInstance().loadTopAppsAsync();
	}

	public boolean onUnbind(Intent intent) {
		Logger.info("BackgroundService", "onUnbind");
		return super.onUnbind(intent);
	}

	public void onDestroy() {
		Logger.info("BackgroundService", "onDestroy");
		super.onDestroy();
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		VersionChecker.clearFirstRun();
		FloatWindowManager.getInstance().removeFloatViews();
		stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.info("BackgroundService", "onBind()");
		return this.messenger.getBinder();
	}

	/**
	 * Checks the top activity of the foreground task; any exception, such as get(0) on an empty
	 * task list, gives false.
	 */
	final boolean isGuideAnimationOnTop() {
		try {
			ActivityManager am = (ActivityManager) getSystemService("activity");
			List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			String className = componentInfo.getClassName();
			if (className != null && className.equals("com.talmevex.ui.guidance.GuideAnimation"))
				return true;
		} catch (Exception localException) {

		}

		return false;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {	    
		Logger.info("BackgroundService", "onStartCommand() flags = " + flags);
		// Empty notification so the service can run in the foreground
		Notification notification = new Notification();
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notification.setLatestEventInfo(this, null,
                null, pi);
		// startForeground needs a nonzero id, and reusing the same id on each start command keeps
		// a single notification.
		startForeground(Integer.MAX_VALUE, notification);
		return super.onStartCommand(intent, 1, startId);
	}
}
