/*
 * Holds one usage event as stored in the software_use_info table, with plain getters and setters
 * and no checks. All numbers start at 0 and both strings start empty, so a field never set is
 * stored as 0 or an empty string.
 */
package com.talmevex.softwareuse;

public final class SoftUseInfoEntity {
    
    /**
     * Maps to _id. Only getLatestLog fills it, and updateLog uses it to pick the row. addLog
     * ignores it.
     */
    private int rowId;
    private int featureId;
    private String lifecycle;
    /**
     * Set from DeviceChecks.networkType when UseInfoUploader creates an event.
     */
    private int netType;
    private int succ;
    /**
     * Stored in the table's time column.
     */
    private int count;
    /**
     * Milliseconds from System.currentTimeMillis at the moment UseInfoUploader creates the event;
     * stored in current_time.
     */
    private long currentTime;
    /**
     * Stays empty unless set; UseInfoUploader sets it only when it is given a non-null value.
     */
    private String paramValues;

    public SoftUseInfoEntity() {
        rowId = 0;
        featureId = 0;
        lifecycle = "";
        netType = 0;
        succ = 0;
        count = 0;
        currentTime = 0L;
        paramValues = "";
    }

    public final void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public final int getFeatureId() {
        return featureId;
    }

    public final void setLifecycle(String lifecycle) {
        this.lifecycle = lifecycle;
    }

    public final String getLifecycle() {
        return lifecycle;
    }

    public final void setNetType(int netType) {
        this.netType = netType;
    }

    public final int getNetType() {
        return netType;
    }

    public final void setSucc(int succ) {
        this.succ = succ;
    }

    public final int getSucc() {
        return succ;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public final long getCurrentTime() {
        return currentTime;
    }

    public final void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public final int getRowId() {
        return rowId;
    }

    public final void setParamValues(String paramValues) {
        this.paramValues = paramValues;
    }

    public final String getParamValues() {
        return paramValues;
    }
}
