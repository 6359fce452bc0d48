/*
 * Defines the appuse database, version 1, with one table named use whose rows carry an auto id, a
 * package name, an hour start time and a count. AppUseDao builds its queries from the name
 * constants here. It reads the count by position, so the column order in the create statement
 * matters.
 */
package com.talmevex.appuse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppUseDbHelper extends SQLiteOpenHelper {

    private static final String SQL_CREATE_APPUSE = "CREATE TABLE [use] ("
            + "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "[packagename] CHAR NOT NULL, "
            + "[time]  INTEGER NOT NULL, "
            + "[times] INTEGER NOT NULL);";

    public static final String APPUSE_TABLE_NAME = "use";
    public static final String PACKAGENAME_COLUMN = "packagename";
    public static final String TIME_COLUMN = "time";
    public static final String TIMES_COLUMN = "times";

    public AppUseDbHelper(Context context) {
        super(context, "appuse", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_APPUSE);

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
