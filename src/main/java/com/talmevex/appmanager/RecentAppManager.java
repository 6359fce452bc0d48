/*
 * Builds a short list of recently used apps from the system's recent task list, to show beside a
 * separate first line of apps. getRecentApps walks the tasks and drops this app's first task, the
 * foreground app's first task, home-screen packages and apps without a readable label. It then
 * removes packages already in firstLineApps, trims the list to eight entries and preloads their
 * icons into ImageCache. Each private helper does one of these steps, and exceptions from the
 * system queries are caught, giving null where the caller then skips that step or returns nothing.
 */
package com.talmevex.appmanager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.ui.common.IconSizes;
import com.talmevex.ui.common.appicon.ImageCache;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentAppManager {

    /**
     * Double-checked singleton; only the first caller's context is kept.
     */
    private static volatile RecentAppManager instance = null;

    private final Context context;

    public static RecentAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentAppManager.class) {
                if (instance == null) {
                    instance = new RecentAppManager(context);
                }
            }
        }

        return instance;
    }

    private RecentAppManager(Context context) {
        this.context = context;
    }

    public final ArrayList getRecentApps(ArrayList firstLineApps, int maxRecentApps) {
        // the requested count is not applied; at most 8 recent apps are returned
        Logger.info("RecentAppManager", "getTopRecentApp() num = " + 8);

        // The string is the value of Context.ACTIVITY_SERVICE; without the service, null is
        // returned.
        ActivityManager am = (ActivityManager)this.context.getSystemService("activity");
        if(am != null) {
            List recentTasks = null;

            try {
                // If this call throws, recentTasks stays null and the method returns null.
                recentTasks = am.getRecentTasks(58, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(recentTasks != null && recentTasks.size() != 0) {
                // These flags limit the skip to the first task of each of the two packages; later
                // tasks of this app or of the foreground app fall through to the launcher check
                // and can be added.
                boolean hasOwnRecentTask = false;
                boolean hasForegroundRecentTask = false;
                ArrayList recentApps = new ArrayList(8);
                List launcherPackages = this.getLauncherPackages();
                String foregroundTopPackageName = this.getForegroundPackage();
                PackageManager pm = this.context.getPackageManager();

                for(int i = 0; i < recentTasks.size(); ++i) {
                    ActivityManager.RecentTaskInfo ri = (ActivityManager.RecentTaskInfo)recentTasks.get(i);
                    if(ri != null) {
                        String packageName = ri.baseIntent.getComponent().getPackageName();
                        if(packageName != null) {
                            if(!hasOwnRecentTask && packageName.equals(this.context.getPackageName())) {
                                hasOwnRecentTask = true;
                            } else if(!hasForegroundRecentTask && packageName.equals(foregroundTopPackageName)) {
                                hasForegroundRecentTask = true;
                            } else {
                                // Home-screen packages are skipped; when the launcher query failed
                                // the list is null and nothing is filtered.
                                if(launcherPackages != null && launcherPackages.contains(packageName)) {
                                    continue;
                                }

                                // An app whose info or label lookup throws is dropped, because
                                // label stays null.
                                String label = null;
                                try {
                                    ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                                    if(ai != null) {
                                        label = pm.getApplicationLabel(ai).toString().trim();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if(label != null) {
                                    AppInfo app = new AppInfo();
                                    app.setPackageName(packageName);
                                    app.setLabel(label);
                                    // Nothing checks for a package added earlier, so several tasks
                                    // of one package give several entries.
                                    recentApps.add(app);
                                }
                            }
                        }
                    }
                }

                // Duplicates are removed before trimming, so later apps can fill the eight slots
                // freed by removed ones.
                this.removeDuplicate(recentApps, firstLineApps);
                truncateList(recentApps, 8);
                // Icons go only into ImageCache; the returned AppInfo objects carry no icon.
                this.loadAppIcons(recentApps);
                // An empty result is returned as null, never as an empty list.
                if(recentApps.size() > 0) {
                    return recentApps;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Removes from sourceList every app whose package name appears in targetList, scanning
     * backwards so removals do not shift unvisited entries. Entries with a null package are kept,
     * and nothing happens if either list is null or empty.
     */
    private static void removeDuplicate(ArrayList sourceList, ArrayList targetList) {
        if(sourceList != null && sourceList.size() > 0 && targetList != null && targetList.size() > 0) {
            for(int sourceIndex = sourceList.size() - 1; sourceIndex >= 0; --sourceIndex) {
                AppInfo app = (AppInfo)sourceList.get(sourceIndex);
                String packageName = app.getPackageName();
                if(packageName != null) {
                    boolean hasDuplicatePackageName = false;

                    for(int targetIndex = 0; targetIndex < targetList.size(); ++targetIndex) {
                        String existingPackageName = ((AppInfo)targetList.get(targetIndex)).getPackageName();
                        if(existingPackageName != null && existingPackageName.equals(packageName)) {
                            hasDuplicatePackageName = true;
                            break;
                        }
                    }

                    if(hasDuplicatePackageName) {
                        sourceList.remove(sourceIndex);
                    }
                }
            }
        }
    }

    /**
     * Keeps the first maxSize entries: 11 entries with maxSize 8 lose indexes 10, 9 and 8. A null
     * list or negative maxSize is left unchanged.
     */
    private static void truncateList(ArrayList list, int maxSize) {
        if(list != null && maxSize >= 0) {
            for(int i = list.size() - 1; i >= maxSize; --i) {
                list.remove(i);
            }
        }
    }

    /**
     * Iterates a copy of the list, loads an icon only on a cache miss, and stores it only when
     * loading returned one.
     */
    private void loadAppIcons(ArrayList apps) {
        if(apps != null && apps.size() != 0) {
            ArrayList clonedApps = new ArrayList(apps);
            ImageCache.getInstance();
            Iterator iterator = clonedApps.iterator();

            while(iterator.hasNext()) {
                AppInfo app = (AppInfo)iterator.next();
                if(app != null) {
                    String packageName = app.getPackageName();
                    if(!TextUtils.isEmpty(packageName)) {
                        Bitmap icon = ImageCache.getBitmap(packageName);
                        if(icon == null) {
                            icon = IconSizes.loadAppIcon(this.context, packageName);
                            if(icon != null) {
                                ImageCache.putBitmap(packageName, icon);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Package of the top activity in the first running task, or null if the query throws for any
     * reason, including an empty list; a null result means no foreground task is skipped.
     */
    private String getForegroundPackage() {
        String foregroundPackage = null;

        try {
            ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
            List topActivityList = activityManager.getRunningTasks(1);
            ComponentName topActivity = ((ActivityManager.RunningTaskInfo)topActivityList.get(0)).topActivity;
            foregroundPackage = topActivity.getPackageName();
        } catch (Exception e) {
        }

        return foregroundPackage;
    }

    /**
     * Packages that resolve the home intent with MATCH_DEFAULT_ONLY; a package with several home
     * activities appears more than once. Any exception gives null, which turns launcher filtering
     * off.
     */
    private List getLauncherPackages() {
        ArrayList launcherPackages = null;

        try {
            launcherPackages = new ArrayList();
            PackageManager packageManager = this.context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            List resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Iterator iterator = resolveInfoList.iterator();

            while(iterator.hasNext()) {
                ResolveInfo ri = (ResolveInfo)iterator.next();
                launcherPackages.add(ri.activityInfo.packageName);
            }
        } catch (Exception e) {
            launcherPackages = null;
        }

        return launcherPackages;
    }
}
