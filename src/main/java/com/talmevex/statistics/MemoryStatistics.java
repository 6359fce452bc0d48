/*
 * Sends memory snapshots to UsageReporter under one fixed event id, each record tagged with what
 * triggered it: service start, service end, or opening the lock screen.
 */
package com.talmevex.statistics;

import com.talmevex.util.AppUtils;

import com.talmevex.usage.UsageReporter;
import com.tencent.common.base.util.Logger;

public final class MemoryStatistics {

    private static final Long reportIntervalMillis = 1 * 24 * 60 * 60 * 1000L; // 1 day
    private static long lastOpenLockTime = 0;

    public static void reportServiceBegin() {
        String record = buildRecord("serviceBegin");
        UsageReporter.reportUsage(370079, record);
    }

    public static void reportServiceEnd() {
        String record = buildRecord("serviceEnd");
        UsageReporter.reportUsage(370079, record);
    }

    public static void reportOpenLockScreen() {
        // Throttled to one report per day: the first call after start-up always reports because
        // lastOpenLockTime starts at 0, and calls within 86,400,000 ms of the last report are
        // dropped.
        if (System.currentTimeMillis() - lastOpenLockTime < reportIntervalMillis) {
            return;
        }

        lastOpenLockTime = System.currentTimeMillis();
        String record = buildRecord("openLockScreen");
        UsageReporter.reportUsage(370079, record);
    }

    /**
     * Builds "type;X;Y" from AppUtils.freeMemory() and AppUtils.totalMemory(), then logs the record before returning it.
     */
    private static String buildRecord(String type) {
        String record = type + ";" + AppUtils.freeMemory() + ";" + AppUtils.totalMemory();
        Logger.info("MemoryStaticsHelp", record);
        return record;
    }

}
