/*
 * Reads installed applications from the PackageManager and turns each one into an AppInfo carrying
 * its label, package name, version code and a system flag. getInstalledApps walks the installed
 * list, skips this app itself, converts each entry through toAppInfo, and drops system apps unless
 * they are asked for. getRecentTaskPackages separately asks the ActivityManager for up to 64
 * recent tasks and wraps each task's base package in a RecentApp. The PackageManager and Context
 * are fixed at construction.
 */
package com.talmevex.model.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talmevex.recentapps.RecentApp;

import java.util.ArrayList;
import java.util.List;

public final class AppScanner {
    private PackageManager packageManager = null;
    private Context context = null;

    public AppScanner(Context ctx) {
        this.context = ctx;
        this.packageManager = ctx.getPackageManager();
    }

    /**
     * Skips this app's own package and any package whose PackageInfo cannot be loaded. System apps
     * are flagged, and kept only with containsSystem.
     */
    public final ArrayList getInstalledApps(boolean containsSystem, boolean containsUnknown, boolean containsCrossPromo) {
        // With GET_UNINSTALLED_PACKAGES, apps that were removed but kept their data are
        // listed too.
        List<ApplicationInfo> installedList = this.packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // The returned list is never null. It is empty when the package manager returns null or no
        // entry passes the filters.
        ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
        if(installedList != null) {
            String ourPackageName = this.context.getPackageName();
            boolean isSystemApp;
            for(ApplicationInfo applicationInfo : installedList) {
                // Comparing against this app's own package name keeps it out of the result.
                if(!applicationInfo.packageName.equals(ourPackageName)) {
                    AppInfo appInfo = toAppInfo(applicationInfo);
                    // toAppInfo returns null when the PackageInfo lookup throws, so such packages
                    // are dropped here.
                    if(appInfo != null) {
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                            isSystemApp = true;
                        else
                            isSystemApp = false;
                        appInfo.setSystemApp(isSystemApp);
                        if(isSystemApp) {
                            if(containsSystem)
                                appInfoList.add(appInfo);
                            // System apps skip the unconditional add below, so each one is added
                            // at most once.
                            continue;
                        }
                        appInfoList.add(appInfo);
                    }
                }
            }
        }
        return appInfoList;
    }

    /**
     * Returns the raw, unfiltered list, which includes this app and system apps and is not
     * converted to AppInfo.
     */
    public final List listAllApplications() {
        return this.packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    public final ArrayList getRecentTaskPackages() {
        // Stays null, not empty, when there are no recent tasks, so callers must check for null.
        ArrayList resultPackages = null;
        List<ActivityManager.RecentTaskInfo> recentTasks = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(64, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if(recentTasks != null && recentTasks.size() != 0) {
            resultPackages = new ArrayList();
            RecentApp recentApp;
            for(ActivityManager.RecentTaskInfo taskInfo : recentTasks) {
                recentApp = new RecentApp();
                // Each task's package comes from its base intent's component. Duplicate packages
                // across tasks are all kept.
                recentApp.packageName = taskInfo.baseIntent.getComponent().getPackageName();
                resultPackages.add(recentApp);
            }
        }
        return resultPackages;
    }

    /**
     * Returns null when the package cannot be resolved. Otherwise the label falls back to an empty
     * string if loading it fails, and the package name and version code come from the PackageInfo.
     */
    public final AppInfo toAppInfo(ApplicationInfo applicationInfo) {
        AppInfo appInfo = null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_ACTIVITIES);
        } catch(Exception e) {
            e.printStackTrace();
        }

        if(packageInfo != null) {
            appInfo = new AppInfo();
            String label = null;
            try {
                label = this.packageManager.getApplicationLabel(applicationInfo).toString().trim();
            } catch(Exception e) {
                e.printStackTrace();
            }
            if(label == null) {
                label = "";
            }
            appInfo.setLabel(label);
            appInfo.setPackageName(packageInfo.packageName);
            appInfo.setVersionCode(packageInfo.versionCode);
        }
        return appInfo;
    }
}
