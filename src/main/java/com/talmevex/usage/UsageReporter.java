/*
 * Static entry point that forwards usage reports and upload requests to one UseInfoUploader set
 * through setListener. Until a listener is set, or after it is set to null, every call does
 * nothing. The listener field is a plain static with no synchronization.
 */
package com.talmevex.usage;

import com.talmevex.softwareuse.UseInfoUploader;

public final class UsageReporter {
    private static UseInfoUploader listener = null;
    
    public static void setListener(UseInfoUploader uploader) {
        listener = uploader;
    }
    
    public static void reportUsage(int featureId) {
        if (listener != null)
            listener.addFeature(featureId);
    }
    
    public static void reportUsage(int featureId, String paramValues) {
        if (listener != null)
            listener.addFeature(370079, paramValues);
    }

    public static void uploadEveryDay() {
        if (listener != null)
            listener.uploadEveryDay();
    }

    public static void uploadImmediately() {
        if (listener != null)
            listener.uploadImmediately();
    }
}
