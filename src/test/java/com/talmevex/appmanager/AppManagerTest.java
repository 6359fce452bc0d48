/*
 * Exercises AppManager, CategoryDBHelper, AppUseDao and AppScanner against Robolectric's package
 * manager. Each test starts from cleared singletons and the four packages that setUp installs:
 * three have a launcher activity and one has none, so every scan sees a known set. resetSingletons
 * and install are public static, and CityDBHelperTest calls resetSingletons as well.
 */
package com.talmevex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.talmevex.appinfo.CategoryInfo;
import com.talmevex.appuse.AppUseDao;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.model.appinfo.AppScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppManagerTest {

	/** Clears the singletons that hold a context or data of an earlier test. */
	public static void resetSingletons() throws Exception {
		// Robolectric gives each test a new application while static fields can outlive it. So the
		// shared context holder is pointed at this test's application, and each listed instance
		// field is set back to null.
		com.talmevex.util.AppContextHolder.appContext = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "com.talmevex.appmanager.AppManager", "com.talmevex.db.CategoryDBHelper",
				"com.talmevex.appuse.AppUseDao", "com.talmevex.cloudconfig.PrefsStore",
				"com.talmevex.recentapps.CommonAppLogic", "com.talmevex.db.CityDBHelper" }) {
			// Each listed class must declare a static field named instance; setAccessible reaches
			// it even when it is private. A missing class or field throws out of setUp and fails
			// the test.
			Field instance = Class.forName(name).getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Installs a package with a launcher activity (or none) and a label. */
	public static void install(String packageName, String label, boolean launchable) {
		Application app = RuntimeEnvironment.getApplication();
		// A minimal PackageInfo with only names and a label. No flags are set, so the package is
		// not marked as a system app.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		// The ResolveInfo is registered for the exact MAIN/LAUNCHER intent scoped to this package,
		// so launcher queries resolve to packageName + ".Main". With launchable false the package
		// is installed but has no launcher entry.
		if (launchable) {
			ResolveInfo resolve = new ResolveInfo();
			resolve.activityInfo = new android.content.pm.ActivityInfo();
			resolve.activityInfo.packageName = packageName;
			resolve.activityInfo.name = packageName + ".Main";
			resolve.activityInfo.applicationInfo = info.applicationInfo;
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
		}
	}

	@Before
	public void setUp() throws Exception {
		resetSingletons();
		install("com.example.mail", "Mail", true);
		install("com.example.maps", "Maps", true);
		install("com.example.game", "Game", true);
		// Installed without a launcher activity; the first test expects it to be left out of every
		// list.
		install("com.example.service", "Service", false);
	}

	/**
	 * The manager methods return raw lists, so each element is cast to AppInfo here, and any other
	 * element type throws ClassCastException.
	 */
	private static List<String> packages(List apps) {
		List<String> names = new ArrayList<String>();
		for (Object app : apps) {
			names.add(((AppInfo) app).getPackageName());
		}
		return names;
	}

	@Test
	public void initGroupsLaunchableAppsByStoredCategoryAndRanksTopAppsByUse() {
		// Mail and Maps are stored under Work before init runs. Game is only recorded as used
		// twice, so it has no stored category.
		CategoryDBHelper.getInstance().addCategory("Work");
		CategoryDBHelper.getInstance().addApps("Work", new ArrayList<String>(Arrays.asList("com.example.mail", "com.example.maps")));
		AppUseDao.getInstance().addAppUse("com.example.game");
		AppUseDao.getInstance().addAppUse("com.example.game");

		AppManagerApi manager = AppManager.getInstance(RuntimeEnvironment.getApplication());
		manager.init(false);

		// The stored Work comes first. Others follows and collects the launchable apps that have
		// no stored category, here only Game.
		assertEquals(Arrays.asList("Work", "Others"), manager.getCategoryNames());
		List<String> work = packages(manager.getCategoryApps("Work"));
		assertEquals(2, work.size());
		assertTrue(work.containsAll(Arrays.asList("com.example.mail", "com.example.maps")));
		assertEquals(Arrays.asList("com.example.game"), packages(manager.getCategoryApps("Others")));
		assertFalse("no launcher activity, not listed", packages(manager.getAllApps()).contains("com.example.service"));

		// Game is the only app with use records (two of them), so it must head the list of up to 4
		// top apps.
		ArrayList top = manager.getTopApps(4);
		assertEquals("com.example.game", ((AppInfo) top.get(0)).getPackageName());

		// a removed package (message 2) leaves every cache
		manager.removeAppFromCache("com.example.game");
		// getAllApps and every category's app list from getAllCategoryAppsSort are checked
		// separately, since the removal has to reach each of them.
		assertFalse(packages(manager.getAllApps()).contains("com.example.game"));
		for (Object category : manager.getAllCategoryAppsSort()) {
			assertFalse(packages(((CategoryInfo) category).apps).contains("com.example.game"));
		}
	}

	@Test
	public void placingTheSameAppsTwiceKeepsOneRowEach() {
		CategoryDBHelper db = CategoryDBHelper.getInstance();
		db.addCategory("Work");
		db.addApps("Work", new ArrayList<String>(Arrays.asList("com.example.mail")));
		// Mail is added twice, first alone and then together with Maps. The two rows expected
		// below mean the second addApps must not duplicate Mail.
		db.addApps("Work", new ArrayList<String>(Arrays.asList("com.example.mail", "com.example.maps")));
		List<String> placed = new ArrayList<String>();
		for (com.talmevex.db.CategoryApp row : db.getAllAppInfo()) {
			placed.add(row.packageName);
		}
		assertEquals(2, placed.size());
		assertTrue(placed.containsAll(Arrays.asList("com.example.mail", "com.example.maps")));
	}

	@Test
	public void aCategoryAddedBeforeTheFirstScanIsKept() {
		// No init or scan runs first, yet the new name must be the only category listed; Others
		// does not appear because nothing has been scanned.
		AppManagerApi manager = AppManager.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(manager.addCategory("Work"));
		assertEquals(Arrays.asList("Work"), manager.getCategoryNames());
	}

	@Test
	public void theScanLeavesSystemAppsOutWhenAskedTo() {
		Application app = RuntimeEnvironment.getApplication();
		// A package flagged FLAG_SYSTEM is installed on top of the four from setUp, with no
		// launcher entry.
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.settings";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(app.getPackageManager()).installPackage(system);
		// With all three flags false, the scan keeps the user app Mail and leaves out the system
		// package.
		List<String> scanned = packages(new AppScanner(app).getInstalledApps(false, false, false));
		assertTrue(scanned.contains("com.example.mail"));
		assertFalse(scanned.contains("com.example.settings"));
	}
}
