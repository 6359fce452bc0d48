package com.talmevex;

import android.app.Application;
import com.talmevex.util.AppUtils;

import com.talmevex.cloudconfig.StartupConfig;
import com.talmevex.weather.WeatherManager;
import com.talmevex.service.ServiceClient;
import com.talmevex.usage.UsageReporter;
import com.talmevex.softwareuse.UseInfoUploader;
import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

public class SApplication extends Application {
	@Override
	protected void attachBaseContext(android.content.Context base) {
		super.attachBaseContext(base);
		// Must be set first, because PrefsStore, VersionChecker, StartupConfig.init and the
		// manifest's receivers, which the host makes before onCreate, read AppContextHolder.appContext as their Context.
		AppContextHolder.appContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		AppUtils.setCrashReportDebug(false, false);
		AppUtils.initCrashReport(this, null, null, true, null);		
		new com.tencent.feedback.eup.a_2().a(true);
		AppUtils.initNativeCrashReport(this, this.getDir("tomb", MODE_PRIVATE).getAbsolutePath(), false);

		// The listener is registered before StartupConfig.init, which may already report usage on
		// first run.
		UsageReporter.setListener(new UseInfoUploader());
		
		StartupConfig.init(AppContextHolder.appContext);
		
		// Start services initialization.
		ServiceClient.getInstance().startServices();
		WeatherManager.getInstance().refreshWeather();
		Logger.info("SApplication", "SApplication end");
	}
}
