/*
 * Initialises AppManager, then loads the icon of each app returned by getAllApps and stores it in
 * ImageCache under its package name; it runs on the CACHE_ICON thread started by
 * BackgroundService.onCreate.
 */
package com.talmevex.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talmevex.appmanager.AppManager;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.ui.common.IconSizes;
import com.talmevex.ui.common.appicon.ImageCache;
import com.talmevex.statistics.MemoryStatistics;

import java.util.ArrayList;

final class IconCacheTask implements Runnable {
	private BackgroundService service;

	IconCacheTask(BackgroundService service) {
		this.service = service;
	}

	public final void run() {
		AppManager.getInstance(service.getApplicationContext()).init(false);
		ArrayList<AppInfo> appInfos = AppManager.getInstance(
				service.getApplicationContext()).getAllApps();
		if (appInfos != null && !appInfos.isEmpty()) {
			Context context = service.getApplicationContext();
			ImageCache.getInstance();
			// The loop walks a copy, so changes to AppManager's list during the loop do not affect
			// it.
			ArrayList<AppInfo> list = new ArrayList<AppInfo>(appInfos);
			 for (AppInfo app : list)
			 {
			 if (app == null)
			 continue;
			
			 String packageName = app.getPackageName();
			 if (TextUtils.isEmpty(packageName))
			 continue;
			
			 Bitmap bitmap = IconSizes.loadAppIcon(context, packageName);
			 if (bitmap != null)
			 ImageCache.putBitmap(packageName, bitmap);
			 }

			// Reached only when the app list is non-empty; with no apps, the memory end report is
			// not sent.
			MemoryStatistics.reportServiceEnd();
		}
	}
}
