package com.talmevex.model.httpdownload.core;

import android.content.Context;

/**
 * Prepares the download module: the network helper that the download threads compare against
 * notes the current network before the first download.
 */
public final class DownloadSetup {

    private DownloadSetup() {
    }

    public static void init(Context context) {
        com.talmevex.util.NetworkTypeTracker.current();
    }
}
