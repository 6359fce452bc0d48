/*
 * Stores feature usage events as rows of the software_use_info table in softuseinfo_log.db and
 * reads them back as SoftUseInfoEntity objects. Each public data method first calls openDatabase,
 * which opens the file and probes the table, deleting and recreating the file if the probe fails.
 * When done, the method closes the helper and clears both database and dbHelper, so every call
 * starts from a fresh open. Reads return every row, or the newest row whose feature id is in a
 * given set. Writes add a row, rewrite one by its _id, or remove all rows.
 */
package com.talmevex.softwareuse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class SoftUseInfoDao {

    /**
     * Both are null between calls: openDatabase sets them and each data method's cleanup clears
     * them.
     */
    private SoftUseInfoDbHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    public SoftUseInfoDao(Context context) {
        this.context = null;
        this.context = context;
    }

    private void openDatabase() {
        // Does nothing when a handle is already open, so the probe and recovery run at most once
        // per open.
        if (null == database) {
            dbHelper = new SoftUseInfoDbHelper(this.context, "softuseinfo_log.db", null, 4);
            boolean isOk = true;
            try {
                database = dbHelper.getWritableDatabase();
                // probe the table; on failure the database file is deleted and reopened
                Cursor cursor = database.query(
                        "software_use_info", new String[] {
                                "_id", "feature_id", "net_type", "succ", "lc", "time", "current_time",
                                "paramvalues"
                        }, null, null, null, null, null, "1");
                if (cursor != null)
                    cursor.close();
            } catch (Throwable throwable) {
                isOk = false;
                Logger.error("SoftwareUseInfoDao",
                        (new StringBuilder()).append("init() = ").append(throwable.toString())
                                .toString());
            } finally {
                // Reached after a successful probe as well as after a failure. Recovery runs only
                // if the handle is null or the probe threw, and if this second open also fails the
                // error is only logged.
                if (database == null || !isOk) {
                    try {
                        // Closed first, or the helper hands back the same open handle.
                        dbHelper.close();
                        resetDatabase();
                        // Reopening after the file was deleted makes the helper create it afresh,
                        // so onCreate builds an empty table.
                        database = dbHelper.getWritableDatabase();
                    } catch (Throwable throwable) {
                        Logger.error("SoftwareUseInfoDao", (new StringBuilder()).append("init() 2 t = ")
                                .append(throwable.toString()).toString());
                    }
                }
            }
        }
    }

    /**
     * Makes sure a helper exists, then deletes the database file through SoftUseInfoDbHelper; any
     * failure is logged, not thrown. Nothing is reopened here, so the next data method's
     * openDatabase call does that.
     */
    public final void resetDatabase() {
        if (null == dbHelper) {
            dbHelper = new SoftUseInfoDbHelper(this.context, "softuseinfo_log.db", null, 4);
        }
        try {
            SoftUseInfoDbHelper.deleteLogDatabase(this.context);
        } catch (Throwable throwable) {
            Logger.error("SoftwareUseInfoDao", (new StringBuilder()).append("init() 2 t = ")
                    .append(throwable.toString()).toString());
        }
    }

    /**
     * Returns the number of rows removed; a null where clause selects every row.
     */
    public final int deleteAll() {
        openDatabase();
        int i = database.delete("software_use_info", null, null);

        if (database != null) {
            dbHelper.close();
            database = null;
            dbHelper = null;
        }

        return i;
    }

    /**
     * Returns one entity per row and an empty list when the table is empty. It returns null if the
     * query gives no cursor or any step throws. rowId is never set here, so these entities keep
     * rowId 0.
     */
    public final List getAllLogs() {
        openDatabase();
        List list = null;
        try {
            Cursor cursor = database.query("software_use_info", null, null,
                    null, null, null, null, null);
            if (cursor == null)
                return null;

            list = new ArrayList();
            if (!(cursor.moveToFirst())) {
                cursor.close();
                return list;
            }
            
            while (!cursor.isAfterLast()) {
                SoftUseInfoEntity softUseInfoEntity = new SoftUseInfoEntity();
                softUseInfoEntity.setFeatureId(cursor.getInt(cursor.getColumnIndex("feature_id")));
                softUseInfoEntity.setNetType(cursor.getInt(cursor.getColumnIndex("net_type")));
                softUseInfoEntity.setSucc(cursor.getInt(cursor.getColumnIndex("succ")));
                softUseInfoEntity.setLifecycle(cursor.getString(cursor.getColumnIndex("lc")));
                softUseInfoEntity.setCurrentTime(cursor.getLong(cursor.getColumnIndex("current_time")));
                // The table's time column holds the entity's count, while current_time holds its
                // timestamp.
                softUseInfoEntity.setCount(cursor.getInt(cursor.getColumnIndex("time")));
                softUseInfoEntity.setParamValues(cursor.getString(cursor.getColumnIndex("paramvalues")));
                list.add(softUseInfoEntity);
                cursor.moveToNext();
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception exception) {
            Logger.error("SoftwareUseInfoDao", (new StringBuilder()).append("getAllLog e = ")
                    .append(exception.toString()).toString());
            return null;
        } finally {
            if (database != null) {
                dbHelper.close();
                database = null;
                dbHelper = null;
            }
        }
        return list;
    }

    public final long addLog(SoftUseInfoEntity softUseInfoEntity) {
        openDatabase();
        // Stays -1 if the insert throws; SQLiteDatabase.insert itself also returns -1 when the row
        // cannot be added.
        long rowId = -1L;
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("feature_id", Integer.valueOf(softUseInfoEntity.getFeatureId()));
        contentvalues.put("lc", softUseInfoEntity.getLifecycle());
        contentvalues.put("net_type", Integer.valueOf(softUseInfoEntity.getNetType()));
        contentvalues.put("succ", Integer.valueOf(softUseInfoEntity.getSucc()));
        contentvalues.put("time", Integer.valueOf(softUseInfoEntity.getCount()));
        contentvalues.put("current_time", Long.valueOf(softUseInfoEntity.getCurrentTime()));
        contentvalues.put("paramvalues", softUseInfoEntity.getParamValues());
        try {
            // _id is the null-column hack, used by SQLite only if the values were empty. The
            // returned row id is the new _id assigned by AUTOINCREMENT.
            rowId = database.insert("software_use_info", "_id", contentvalues);

        } catch (Exception exception) {
            Logger.error("SoftwareUseInfoDao",
                    (new StringBuilder()).append(
                            "addLog(final SoftUseInfoEntity softUseInfoEntity) e = ").append(
                            exception.toString()).toString());
        } finally {
            if (database != null) {
                dbHelper.close();
                database = null;
                dbHelper = null;
            }
        }
        return rowId;
    }

    /**
     * Scans rows newest first by _id and returns the first whose feature_id equals any entry of
     * featureId. Returns null when featureId is null, the cursor is null or the table is empty.
     * When rows exist but none match, or an exception is thrown mid-scan, it returns the entity as
     * far as it was filled, possibly all defaults with rowId 0.
     */
    public final SoftUseInfoEntity getLatestLog(int[] featureId) {
        SoftUseInfoEntity softUseInfoEntity = null;
        if (featureId == null)
            return null;
        openDatabase();
        softUseInfoEntity = new SoftUseInfoEntity();
        try {
            Cursor cursor = database.query("software_use_info", null, null, null,
                    null, null, "_id desc", null);
            if (cursor == null) {
                return null;
            }
            if (!(cursor.moveToFirst())) {
                softUseInfoEntity = null;
                if (cursor != null)
                    cursor.close();

                return null;
            }

            // matched is never reset, but the loop breaks at the first match, so it is true only on
            // the matching row.
            boolean matched = false;
            while (!cursor.isAfterLast()) {
                int rowFeatureId = cursor.getInt(cursor.getColumnIndex("feature_id"));
                // An empty featureId array matches nothing. Example: with ids {5, 9} and the
                // newest rows holding feature ids 7, 9, 5, the row with 9 is returned.
                for (int i = 0; i < featureId.length; i++) {
                    if (rowFeatureId == featureId[i]) {
                        matched = true;
                    }
                }

                if (matched) {
                    softUseInfoEntity.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                    softUseInfoEntity.setFeatureId(rowFeatureId);
                    softUseInfoEntity.setNetType(cursor.getInt(cursor.getColumnIndex("net_type")));
                    softUseInfoEntity.setSucc(cursor.getInt(cursor.getColumnIndex("succ")));
                    softUseInfoEntity.setLifecycle(cursor.getString(cursor
                            .getColumnIndex("lc")));
                    softUseInfoEntity.setCurrentTime(cursor.getLong(cursor
                            .getColumnIndex("current_time")));
                    softUseInfoEntity.setCount(cursor.getInt(cursor.getColumnIndex("time")));
                    softUseInfoEntity.setParamValues(cursor.getString(cursor
                            .getColumnIndex("paramvalues")));
                    break;
                }
                cursor.moveToNext();
            }

            if (cursor != null) {
                cursor.close();

            }

        } catch (Exception exception) {
            Logger.error("SoftwareUseInfoDao", (new StringBuilder()).append(
                    "getLog(int featureId) e = ").append(exception.toString()).toString());
        } finally {
            if (database != null) {
                dbHelper.close();
                database = null;
                dbHelper = null;
            }
        }
        return softUseInfoEntity;
    }

    /**
     * Rewrites every stored column of the row whose _id equals the entity's rowId, so the entity
     * needs a rowId such as the one getLatestLog fills. Returns the number of rows changed: 1 on a
     * match, or 0 when no row has that _id or the update throws.
     */
    public final synchronized long updateLog(SoftUseInfoEntity softUseInfoEntity) {
        long changed = 0L;
        openDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("feature_id", Integer.valueOf(softUseInfoEntity.getFeatureId()));
        contentvalues.put("lc", softUseInfoEntity.getLifecycle());
        contentvalues.put("net_type", Integer.valueOf(softUseInfoEntity.getNetType()));
        contentvalues.put("succ", Integer.valueOf(softUseInfoEntity.getSucc()));
        contentvalues.put("time", Integer.valueOf(softUseInfoEntity.getCount()));
        contentvalues.put("current_time", Long.valueOf(softUseInfoEntity.getCurrentTime()));
        contentvalues.put("paramvalues", softUseInfoEntity.getParamValues());
        try {
            int i = database.update("software_use_info", contentvalues,
                    "_id=?", new String[] {
                            String.valueOf(softUseInfoEntity.getRowId())
                    });
            changed = i;

        } catch (Exception exception) {
            Logger.error("SoftwareUseInfoDao",
                    (new StringBuilder()).append("updateSyncLog e = ").append(exception.toString())
                            .toString());
        } finally {
            if (database != null) {
                dbHelper.close();
                database = null;
                dbHelper = null;
            }
        }
        return changed;
    }
}
