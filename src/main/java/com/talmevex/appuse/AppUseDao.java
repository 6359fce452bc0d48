/*
 * Keeps an hourly count of how often each package is recorded, in the SQLite table set up by
 * AppUseDbHelper. addAppUse truncates the current time to the start of the hour. It then either
 * raises the count in the row for that package and hour or inserts a new row with count 1.
 * readAllAppUse sums those counts per package over rows newer than a given time. A single instance
 * is built lazily from the application context, and its database handle stays open for the
 * instance's lifetime, reopened only if it is null.
 */
package com.talmevex.appuse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton store of per-hour usage counts per package. Every data method holds lock, so the
 * read-then-update in addAppUse cannot interleave with another call.
 */
public class AppUseDao {

    /**
     * Set in openDb, which the constructor calls; both data methods call openDb again only when
     * database is null.
     */
    private AppUseDbHelper dbHelper;
    private SQLiteDatabase database;
    private static volatile AppUseDao instance = null;
    /**
     * Guards all database access. getInstance uses a different monitor, AppUseDao.class, and only
     * while building the instance.
     */
    private static final Object lock = new Object();
    private Context context;

    public static final AppUseDao getInstance() {
        // Double-checked: instance is volatile, so a thread that sees it non-null also sees a
        // fully built object. The inner check stops two threads that both passed the outer one
        // from each building an instance.
        if (AppUseDao.instance == null) {
            synchronized (AppUseDao.class) {
                if (AppUseDao.instance == null) {
                    AppUseDao.instance = new AppUseDao(
                            AppContextHolder.appContext);
                }
            }
        }
        return AppUseDao.instance;
    }

    private AppUseDao(Context context) {
        this.context = context;
        openDb();
    }

    private void openDb() {
        synchronized (lock) {
            Logger.info("AppUseDBHelper", "openDB");
            dbHelper = new AppUseDbHelper(context);
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Returns true only when a new hour row was inserted. It returns false for an empty or null
     * package name, and also when an existing row's count was raised.
     */
    public boolean addAppUse(String packageName) {
        synchronized (lock) {
            Logger.info("AppUseDBHelper", "addAppUse() packageName = " + packageName);
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            if (database == null) {
                openDb();
            }
            // usage is counted per hour: truncate the current time to the hour
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // At 14:37:52.481 the calendar becomes 14:00:00.481 in the device's default time zone.
            // Dividing by 1000 drops the .481, giving the epoch second of 14:00:00, which keys the
            // row together with the package name.
            int time = (int) (calendar.getTimeInMillis() / 1000);

            Cursor cursor = database.query(AppUseDbHelper.APPUSE_TABLE_NAME, null,
                    "packagename = ? AND time = ?",
                    new String[] {
                            packageName, String.valueOf(time)
                    }, null, null, null);

            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                // With a null projection the cursor holds the table's columns in order id,
                // packagename, time, times, so index 3 is the current count. A stored count of 4
                // is written back as 5.
                cv.put(AppUseDbHelper.TIMES_COLUMN, cursor.getInt(3) + 1);
                database.update(AppUseDbHelper.APPUSE_TABLE_NAME, cv,
                        "packagename = ? AND time = ?",
                        new String[] {
                                packageName, String.valueOf(time)
                        });
                cursor.close();
                return false;
            } else {
                Logger.info("AppUseDBHelper", "addAppUse() add one");
                String query = "INSERT INTO " + AppUseDbHelper.APPUSE_TABLE_NAME + " ";
                query = query + "(" + AppUseDbHelper.PACKAGENAME_COLUMN + ", "
                        + AppUseDbHelper.TIME_COLUMN + ", "
                        + AppUseDbHelper.TIMES_COLUMN + ") ";
                // time is an int computed above, so it is joined into the SQL text; the package
                // name goes in as a bound argument.
                query = query + "VALUES (?, " + time + ",1)";
                database.execSQL(query, new Object[] {
                        packageName
                });
                cursor.close();
                return true;
            }
        }
    }

    /**
     * Sums counts per package over all hour rows with time strictly greater than sinceTime, in
     * epoch seconds. Keys are package names and values are Integer totals. Returns an empty map when
     * nothing matches.
     */
    public Map readAllAppUse(int sinceTime) {
        synchronized (lock) {
            if (database == null) {
                openDb();
            }
            Map map = new HashMap();

            Cursor cursor = database.query(AppUseDbHelper.APPUSE_TABLE_NAME,
                    new String[] {
                            AppUseDbHelper.PACKAGENAME_COLUMN, AppUseDbHelper.TIME_COLUMN,
                            AppUseDbHelper.TIMES_COLUMN
                    },
                    AppUseDbHelper.TIME_COLUMN + " > ?",
                    new String[] {
                        String.valueOf(sinceTime)
                    }, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    Logger.info("AppUseDBHelper", "readAllAppUse() packageName = "
                            + cursor.getString(0) + " times = " + cursor.getInt(2));
                    // Several hour rows of one package fold into one entry: rows with counts 3 and
                    // 2 give 5. Indexes follow the projection, so 0 is the package name and 2 is
                    // the count.
                    Integer times = (Integer) map.get(cursor.getString(0));
                    if (null == times)
                        map.put(cursor.getString(0), cursor.getInt(2));
                    else
                        map.put(cursor.getString(0), times + cursor.getInt(2));

                } while (cursor.moveToNext());
            }
            cursor.close();
            return map;
        }
    }
}
