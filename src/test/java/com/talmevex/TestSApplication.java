package com.talmevex;

import com.talmevex.recentapps.CommonAppLogic;

import java.lang.reflect.Field;

/**
 * The app under Robolectric (found by its name): SApplication with the process-wide singletons of
 * an earlier test dropped first, as a fresh process would have them, so each test starts the app
 * on its own context, preferences and databases.
 */
public class TestSApplication extends SApplication {
	private static final String[] SINGLETONS = { "cloudconfig.PrefsStore", "appmanager.AppManager",
			"appmanager.RecentAppManager", "db.CategoryDBHelper", "db.CityDBHelper", "appuse.AppUseDao",
			"recentapps.CommonAppLogic", "service.ServiceClient", "weather.WeatherManager", "location.LocationFinder",
			"location.NetworkLocator", "ui.floatwindow.FloatWindowManager", "ui.lockscreen.LockscreenManager",
			"ui.common.appicon.ImageCache" };

	@Override
	public void onCreate() {
		try {
			Field logic = CommonAppLogic.class.getDeclaredField("instance");
			logic.setAccessible(true);
			if (logic.get(null) != null) {
				((CommonAppLogic) logic.get(null)).stop();
			}
			for (String name : SINGLETONS) {
				Field instance = Class.forName("com.talmevex." + name).getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		super.onCreate();
	}
}
