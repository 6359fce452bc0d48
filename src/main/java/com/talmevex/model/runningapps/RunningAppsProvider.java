/*
 * Reports app package names through ActivityManager. From sdk level 21, both public methods walk
 * getRunningAppProcesses and take the first entry of each process's pkgList. The running list
 * filters on a flags field read by reflection, and the foreground list filters on importance.
 */
package com.talmevex.model.runningapps;

import android.app.ActivityManager;
import android.content.Context;

import com.talmevex.ui.icon.RecentTaskHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists package names of running apps, using the recent-task query when AppUtils.sdkLevel() is below 21 and the
 * running-process query otherwise.
 */
public final class RunningAppsProvider {
    private RecentTaskHelper taskCache;

    /**
     * Cached after the first lookup and shared by all instances, since the field is static.
     */
    private static Field flagsField = null;

    public final List listRunningPackages(Context context) {
        List list;
        if (com.talmevex.util.AppUtils.sdkLevel() < 21) {
            list = listRecentTaskPackages(context);
        } else {
            list = listRunningProcessPackages(context);
        }

        return list;
    }

    /**
     * Returns a list of at most one package, or null in place of an empty list. Below 21 that
     * package comes from the first recent task. From 21 it comes from the first
     * foreground-importance process, in the order the system returns them. The one-element result
     * is a subList view of the larger list.
     */
    public final List getForegroundPackage(Context context) {
        List list;
        if (com.talmevex.util.AppUtils.sdkLevel() < 21) {
            list = listRecentTaskPackages(context);
        } else {
            list = new ArrayList();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(
                    "activity")).getRunningAppProcesses()) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    list.add(runningAppProcessInfo.pkgList[0]);
                }
            }
        }

        if (list == null || list.size() == 0) {
            list = null;
        } else {
            if (list.size() > 1) {
                list = list.subList(0, 1);
            }
        }

        return list;
    }

    private List listRecentTaskPackages(Context context) {
        List list = null;
        if (taskCache == null) {
            taskCache = new RecentTaskHelper();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            // Asks for at most 64 recent tasks and skips unavailable ones; a null or empty answer
            // leaves the result null rather than an empty list.
            List<ActivityManager.RecentTaskInfo> taskInfoList = activityManager.getRecentTasks(64, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            if (taskInfoList != null && !taskInfoList.isEmpty()) {
                list = new ArrayList();
                for (ActivityManager.RecentTaskInfo taskInfo : taskInfoList) {
                    list.add(taskInfo.baseIntent.getComponent().getPackageName());
                }
            }
        }

        return list;
    }

    private static List listRunningProcessPackages(Context context) {
        ArrayList list;

        list = new ArrayList();
        for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) context.getSystemService(
                "activity")).getRunningAppProcesses()) {
            try {
                // Keeps a process only when the bit with value 4 is set in its flags; for example,
                // flags 6 passes and 2 does not. A process whose flags cannot be read is logged
                // and skipped, so one failure does not end the loop.
                if ((getProcessFlags(processInfo) & 4) > 0) {
                    list.add(processInfo.pkgList[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns the int value of the flags field. A non-Integer value throws result format error,
     * which none of the catches below match. Reflection failures are printed and then become
     * reflect error.
     */
    private static int getProcessFlags(ActivityManager.RunningAppProcessInfo processInfo) throws Exception {
        Object tmpResult = null;

        try {
            if (flagsField == null) {
                flagsField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("flags");
            }
            tmpResult = flagsField.get(processInfo);
            if (tmpResult != null && (tmpResult instanceof Integer)) {
                return (Integer) tmpResult;
            }
            throw new Exception("result format error");
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        throw new Exception("reflect error");
    }
}
