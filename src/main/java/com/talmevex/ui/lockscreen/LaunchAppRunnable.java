/*
 * Opens an installed app's launcher activity from the application context; ManagerHandler runs it
 * on a new thread when message 2 arrives.
 */
package com.talmevex.ui.lockscreen;

import android.content.Intent;
import android.content.pm.PackageManager;

final class LaunchAppRunnable implements Runnable {
    private String packageName;


    LaunchAppRunnable(ManagerHandler uiManager, String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        PackageManager pm = com.talmevex.util.AppContextHolder.appContext.getPackageManager();
        Intent launchIntent = pm
                .getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for a package with no launcher activity or one that
        // is not installed, and then nothing starts.
        if (launchIntent != null) {
            // Any failure from startActivity is printed and swallowed, so the worker thread ends
            // quietly.
            try {
                com.talmevex.util.AppContextHolder.appContext.startActivity(launchIntent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
