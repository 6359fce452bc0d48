/*
 * Brings an app to the front by its package name. It looks through up to 16 recent tasks for one
 * whose base intent belongs to the package. A running task is moved to the front; otherwise its
 * base intent is relaunched. If no task matches or every relaunch fails, it starts the package's
 * launch intent.
 */
package com.talmevex.ui.icon;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.common.base.util.Logger;

import java.util.List;

public final class RecentTaskHelper {
    public static void bringPackageToFront(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }

        List<ActivityManager.RecentTaskInfo> taskInfos = activityManager.getRecentTasks(16, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        // A null or empty result becomes an empty list, so the loop is skipped and only the launch
        // intent is tried.
        if (taskInfos == null || taskInfos.isEmpty()) {
            taskInfos = new java.util.ArrayList<ActivityManager.RecentTaskInfo>();
        }

        int taskListSize = taskInfos.size();
        for (int i = 0; i < taskListSize; i++) {
            ActivityManager.RecentTaskInfo recentTaskInfo = taskInfos.get(i);
            if (recentTaskInfo.baseIntent == null) {
                continue;
            }

            String pName = recentTaskInfo.baseIntent.getComponent().getPackageName();
            if (packageName.equals(pName)) {
                // A non-negative id means the task is running; MOVE_TASK_WITH_HOME puts the home
                // screen behind it.
                if (recentTaskInfo.id >= 0) {
                    Logger.error("RecentApplication", "id >= 0");
                    activityManager.moveTaskToFront(recentTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    return;
                }
                recentTaskInfo.baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                try {
                    context.startActivity(recentTaskInfo.baseIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // PackageManager returns null when the package has no launch activity, and then
            // nothing is started.
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
