/*
 * Returns the external storage path when its state is MEDIA_MOUNTED, otherwise null, so callers
 * must check for null.
 */
package com.talmevex.threadpool;

import android.os.Environment;

public final class SdCardUtils {

    public static String getSdCardPath() {

        return Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED) ?
                            Environment.getExternalStorageDirectory()
                                    .toString()
                                    : null;
    }
}
