package com.talmevex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.talmevex.appuse.AppUseDao;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.labels.CategoryLabels;
import com.talmevex.model.appinfo.AppCategory;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.model.appinfo.AppScanner;
import com.talmevex.ui.common.appicon.RandomColorPicker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the launchable installed apps for AppManager. Each app carries its category name in
 * filePath (the stored placement, else the "Others" label), its all-time use count as scoreBase, a
 * tile colour, and state 1000 when the stored placement fixes its order (apps are listed in stored
 * order first). Home-screen apps are black-listed from the top apps.
 */
public class InstalledAppLoader {
	public static final int STATE_PLACED = 1000;

	public ArrayList loadApps(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Map<String, AppInfo> launchable = new LinkedHashMap<String, AppInfo>();
		for (Object o : new AppScanner(context).getInstalledApps(true, false, false)) {
			AppInfo app = (AppInfo) o;
			if (packageManager.getLaunchIntentForPackage(app.getPackageName()) != null) {
				launchable.put(app.getPackageName(), app);
			}
		}
		Map uses = AppUseDao.getInstance().readAllAppUse(0);
		Set<String> launchers = launcherPackages(packageManager);
		String others = CategoryLabels.getOthersLabel();

		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		for (com.talmevex.db.CategoryApp placed : CategoryDBHelper.getInstance().getAllAppInfo()) {
			AppInfo app = launchable.remove(placed.packageName);
			if (app != null) {
				app.setFilePath(placed.categoryName);
				app.setState(STATE_PLACED);
				result.add(app);
			}
		}
		for (AppInfo app : launchable.values()) {
			app.setFilePath(others);
			result.add(app);
		}
		for (AppInfo app : result) {
			Integer count = (Integer) uses.get(app.getPackageName());
			app.setScoreBase(count == null ? 0 : count.intValue());
			app.setColor(RandomColorPicker.pickColor());
			if (launchers.contains(app.getPackageName())) {
				app.setCategory(AppCategory.BLACK_LIST);
			}
		}
		return result;
	}

	private static Set<String> launcherPackages(PackageManager packageManager) {
		Set<String> packages = new HashSet<String>();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homes = packageManager.queryIntentActivities(home, 0);
		if (homes != null) {
			for (ResolveInfo info : homes) {
				packages.add(info.activityInfo.packageName);
			}
		}
		return packages;
	}
}
