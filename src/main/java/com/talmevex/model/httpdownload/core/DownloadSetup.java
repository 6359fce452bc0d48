package com.talmevex.model.httpdownload.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Prepares the download module once per process: the network helper that the download threads
 * compare against learns of each network change as it happens.
 */
public final class DownloadSetup {
    private static boolean initialized;

    private DownloadSetup() {
    }

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        com.google.analytics.tracking.android.b_2.a();
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                com.google.analytics.tracking.android.b_2.a();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
