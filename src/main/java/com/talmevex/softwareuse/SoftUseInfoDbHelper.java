/*
 * Opens softuseinfo_log.db and, when the file is first created, builds the software_use_info table
 * whose columns SoftUseInfoDao reads and writes by name. Errors while creating the table are
 * logged rather than thrown, and an upgrade only logs. deleteLogDatabase removes the whole file
 * and returns the Context.deleteDatabase result, which is true only if a file was deleted.
 */
package com.talmevex.softwareuse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.common.base.util.Logger;

public final class SoftUseInfoDbHelper extends SQLiteOpenHelper {

	public SoftUseInfoDbHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory cursorfactory, int version) {
		super(context, databaseName, null, 4);
	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		Logger.info("SoftwareUseInfoHelper", "onCreate");
		String createTableSql = null;
		
		try {
			createTableSql = "CREATE TABLE IF NOT EXISTS software_use_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,feature_id INTEGER,net_type INTEGER,succ INTEGER,lc VARCHAR(50),time INTEGER,current_time LONG,paramvalues VARCHAR(5000))";
			sqlitedatabase.execSQL(createTableSql);
		} catch (Exception exception) {
			Logger.error("SoftwareUseInfoHelper", (new StringBuilder()).append("onCreate(), ").append(exception.toString()).toString());
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		Logger.info("SoftwareUseInfoHelper", "onUpgrade");
	}

	public static boolean deleteLogDatabase(Context context) {
        return context.deleteDatabase("softuseinfo_log.db");
	}

}
