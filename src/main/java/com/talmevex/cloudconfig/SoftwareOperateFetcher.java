/*
 * Runs the weekly software check on a worker thread. It scans installed apps, sends them with the
 * guid and locale, applies the returned operate list, stamps the check time and hands any
 * recommended apps to RecommendedAppManager. A null reply only reports a usage code, so no stamp
 * is written and the next start checks again. AppManager.init(true) runs at the end in both cases.
 */
package com.talmevex.cloudconfig;

import android.content.Context;
import com.talmevex.util.AppUtils;

import com.talmevex.appmanager.AppManager;
import com.talmevex.recommend.RecommendedApp;
import com.talmevex.recommend.RecommendedAppManager;
import com.talmevex.model.appinfo.AppScanner;
import com.talmevex.protocol.request.ProtocolSoftwareOperate;
import com.talmevex.usage.UsageReporter;
import com.tencent.common.base.util.Logger;

import cloud.RecommendedSoftware;
import cloud.SoftwareOperateResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SoftwareOperateFetcher implements Runnable {
	private CloudConfigManager manager;
	private Context context;

	SoftwareOperateFetcher(CloudConfigManager manager, Context context) {
		super();
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void run() {
		String guid = manager.getGuid();
		String productId = "YOUR_PRODUCT_ID";

		ProtocolSoftwareOperate protocolSoftwareOperate = AppUtils.newProtocolSoftwareOperate();
		AppScanner appScanner = new AppScanner(context);
		ArrayList apps = appScanner.getInstalledApps(true, false,
				false);
		Locale locale = AppUtils.locale();
		SoftwareOperateResult softwareOperate = protocolSoftwareOperate.querySoftwareAttributes(productId,
				guid, locale, apps);

		if (softwareOperate == null) {
			UsageReporter.reportUsage(370073);
		} else {
			UsageReporter.reportUsage(370078);

			AppUtils.applyOperateList((List) softwareOperate.operateList);

			// Stored only after AppUtils.applyOperateList returns. If it throws, the weekly check retries on the next
			// start.
			PrefsStore.getInstance().putLong(
					"L_U_A_C_T",
					System.currentTimeMillis());

			ArrayList<RecommendedSoftware> recommendedApplications = softwareOperate.recommendedApps;

			// A null or empty recommended list skips the download step but not the stamp above.
			if (!(recommendedApplications == null || recommendedApplications.size() <= 0)) {
				List<RecommendedApp> recommendedApps = new ArrayList<RecommendedApp>();
				// Each RecommendedSoftware is copied field by field into a RecommendedApp, keeping
				// the server's order, before the whole list goes to RecommendedAppManager.
				for (RecommendedSoftware app : recommendedApplications) {
					RecommendedApp recommendedApp = new RecommendedApp();
					recommendedApp.packageName = app.packageName;
					recommendedApp.downloadUrl = app.downloadUrl;
					recommendedApp.appName = app.appName;
					recommendedApp.savedPath = app.savedPath;
					recommendedApp.category = app.category;
					recommendedApp.rank = app.rank;

					recommendedApps.add(recommendedApp);
				}

				RecommendedAppManager recommendedAppManager = new RecommendedAppManager();
				recommendedAppManager.downloadRecommendedApps(recommendedApps);
			}
			Logger.info("CloudConfigLogic", "getSoftwareOperate() succ");
		}

		// Reached on both branches, but not if an earlier step throws, since nothing here catches.
		AppManager.getInstance(context).init(true);
	}

}
