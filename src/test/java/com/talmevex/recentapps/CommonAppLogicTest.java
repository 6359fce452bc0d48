/*
 * Checks how CommonAppLogic turns running processes into app use counts and a top-app order, and
 * how it returns the home category when the I_E_M preference is set. setUp resets the shared
 * singletons and installs two apps, so each test starts with only Mail and Maps known. The
 * analysis runs off the test thread, so the first test polls the use store until the expected
 * count appears and only then stops the logic.
 */
package com.talmevex.recentapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerTest;
import com.talmevex.appuse.AppUseDao;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.model.appinfo.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAppLogicTest {

	@Before
	public void setUp() throws Exception {
		AppManagerTest.resetSingletons();
		AppManagerTest.install("com.example.mail", "Mail", true);
		AppManagerTest.install("com.example.maps", "Maps", true);
	}

	/**
	 * Builds a process entry for one package with the given importance; flags is set to 4 by
	 * reflection because the constructor takes no flags.
	 */
	private static ActivityManager.RunningAppProcessInfo process(String packageName, int importance) throws Exception {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packageName, 1,
				new String[] { packageName });
		info.importance = importance;
		ActivityManager.RunningAppProcessInfo.class.getDeclaredField("flags").setInt(info, 4);
		return info;
	}

	@Test
	public void analysisCountsTheForegroundAppAndRanksItFirst() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Maps is in the foreground, Mail runs as a service, and a foreground package is not
		// installed.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
				process("com.example.maps", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
				process("com.example.mail", ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE),
				process("com.example.gone", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));

		// The use store is created before the analysis starts.
		AppUseDao.getInstance();
		CommonAppLogic logic = CommonAppLogic.getInstance(app);
		logic.startAnalyze();
		Map uses = null;
		// Polls up to 300 times at 50 ms for the Maps count to reach 2, then stops the logic so no
		// later tick changes the counts read below.
		for (int i = 0; i < 300; i++) {
			uses = AppUseDao.getInstance().readAllAppUse(0);
			if (Integer.valueOf(2).equals(uses.get("com.example.maps"))) {
				break;
			}
			Thread.sleep(50);
		}
		logic.stop();

		// the first tick seeds the running apps once, then counts the foreground app again
		assertEquals(Integer.valueOf(2), uses.get("com.example.maps"));
		assertEquals(Integer.valueOf(1), uses.get("com.example.mail"));
		// Only installed packages are counted.
		assertTrue("not installed, not counted", !uses.containsKey("com.example.gone"));

		// The use counts set the order: Maps with 2 comes before Mail with 1.
		ArrayList top = AppManager.getInstance(app).getTopApps(4);
		assertEquals("com.example.maps", ((AppInfo) top.get(0)).getPackageName());
		assertEquals("com.example.mail", ((AppInfo) top.get(1)).getPackageName());
	}

	@Test
	public void homeAppModeReturnsTheHomeCategoryInstead() {
		// With I_E_M set, getTopApps returns the home category's apps instead of the most used
		// ones.
		PrefsStore.getInstance().putBoolean("I_E_M", true);
		// Mail has a recorded use but is not in the home category, so it must not appear; Maps is
		// in it with no use at all.
		AppUseDao.getInstance().addAppUse("com.example.mail");
		CategoryDBHelper.getInstance().addApps("HOME_DO_NOT_DEL_OR_MODIFY", new ArrayList<String>(Arrays.asList("com.example.maps")));

		List top = CommonAppLogic.getInstance(RuntimeEnvironment.getApplication()).getTopApps();
		assertEquals(1, top.size());
		assertEquals("com.example.maps", ((RecentApp) top.get(0)).packageName);
	}
}
