/*
 * Keeps a store of user categories and the app packages filed under each, in the SQLite tables
 * that CategoryOpenHelper creates. One instance is built lazily from AppContextHolder.appContext
 * and opens a writable database at once. Each method other than getInstance holds the shared
 * static lock, reopens the database if the field is null, then runs its SQL, so calls from several
 * threads run one at a time. Categories carry a pos that orders the visible list, and apps carry a
 * pos within their category; new rows of both take MAX(pos)+1. Add and delete skip the built-in
 * home category, which getHomeApps reads.
 */
package com.talmevex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;

public class CategoryDBHelper {
	
	/**
	 * Volatile so the double-checked getInstance hands other threads a fully built helper.
	 */
	private static volatile CategoryDBHelper instance = null;
	/**
	 * Guards database and openHelper; being static, it serialises every database call on the
	 * single instance.
	 */
	private final static Object lock = new Object();
	
	private Context context;
	private SQLiteDatabase database;
	private CategoryOpenHelper openHelper;
	
	/**
	 * Opens the database eagerly, so the first getInstance call does disk work on the calling
	 * thread.
	 */
	private CategoryDBHelper(Context context) {
		this.context = context;
		openDatabase();
	}
	
	/**
	 * The unsynchronised null test skips locking after the first call, and the second test inside
	 * the class lock stops two threads from both building an instance. AppContextHolder.appContext
	 * is read only on that first call.
	 */
	public final static CategoryDBHelper getInstance() {
		if(instance == null) {
			synchronized (CategoryDBHelper.class) {
				if(instance == null) {
					instance = new CategoryDBHelper(AppContextHolder.appContext);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Builds a new open helper and asks for a writable handle, which runs CategoryOpenHelper's
	 * onCreate or onUpgrade when the stored schema is missing or older.
	 */
	private void openDatabase() {
		synchronized (lock) {
			Logger.info("DBHelper","openDB");
			openHelper = new CategoryOpenHelper(context);
			database = openHelper.getWritableDatabase();
		}
	}

	public final boolean addCategory(String category) {
		synchronized (lock) {
			Logger.info("DBHelper","addCategory category = " + category);
			
			// Null or empty names are refused with false before any database access.
			if(TextUtils.isEmpty(category)) {
				return false;
			}
			
			// The home row is seeded by onCreate, so adding it reports success without a query.
			if ("HOME_DO_NOT_DEL_OR_MODIFY".equals(category)) {
                return true;
            }
			
			if(database == null) {
				openDatabase();
			}
			
			// Checks for a row of the same name; the name goes into the selection as an escaped
			// SQL literal.
			Cursor cursor = database.query("cat", null, "name = " + DatabaseUtils.sqlEscapeString(category), null, null, null, null);
			
			if(cursor.moveToFirst()) {
				Logger.info("DBHelper","addCategory already exists");
				cursor.close();
				return false;
			}else {
				Logger.info("DBHelper","addCategory add one");
				StringBuilder insertSql = new StringBuilder();
				// The new row takes one past the current maximum pos, and IFNULL gives 0 when the
				// table is empty. Example: with only the built-in rows at -1, -2 and -3, MAX is
				// -1, so the first user category gets pos 0.
				insertSql.append("INSERT INTO cat (name, pos) VALUES (")
								.append(DatabaseUtils.sqlEscapeString(category)).append(", ")
								.append("(SELECT IFNULL(MAX(pos) + 1, 0) FROM cat))");
				database.execSQL(insertSql.toString());
				cursor.close();
				return true;
			}
		}
	}

	/**
	 * Deleting a category fires the triggers from CategoryOpenHelper: its apps are deleted first,
	 * then every category with a higher pos moves down by one, keeping the visible positions
	 * gapless.
	 */
	public final void deleteCategory(String category) {
		synchronized (lock) {
			Logger.info("DBHelper","deleteCategory category = " + category);
			// Empty names and the home category are ignored without any query.
			if(TextUtils.isEmpty(category)) {
				return;
			}
			
			if ("HOME_DO_NOT_DEL_OR_MODIFY".equals(category)) {
				return;
			}
			
			StringBuilder sql = new StringBuilder();
			sql.append("DELETE FROM cat WHERE name = ").append(DatabaseUtils.sqlEscapeString(category));
			
			if(database == null) {
				openDatabase();
			}
			
			database.execSQL(sql.toString());
		}
	}
	
	/**
	 * Rewrites positions from list order in one UPDATE: CASE gives each name its index, and the IN
	 * clause limits the update to listed names, so unlisted rows keep their pos. Example: [A, B]
	 * gives UPDATE cat SET pos = CASE WHEN name = 'A' THEN 0 WHEN name = 'B' THEN 1 END WHERE name
	 * IN ('A','B').
	 */
	public final void updateCategoryPositions(ArrayList<String> categoryList) {
		synchronized (lock) {
			Logger.info("DBHelper","updateCategoryPosition");
			// A null or empty list leaves the table untouched.
			if(categoryList == null) {
				return;
			}
			
			int size = categoryList.size();
			
			if(size == 0) {
				return;
			}
			// Only a capacity hint; the builder grows as needed.
			StringBuilder sql = new StringBuilder(size * 26 + 33 + 20 + size * 6);
			sql.append("UPDATE cat SET pos = CASE");
			
			for(int i = 0; i < size; ++i) {
				// String.valueOf turns a null entry into the text null rather than throwing.
				String category = categoryList.get(i);
				sql.append(" WHEN name = ")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf(category))).append(" THEN ")
					.append(i);
			}
			sql.append(" END WHERE name IN (");
			for(String category : categoryList) {
				sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(category))).append(",");
			}
			// Every name is followed by a comma, so the last comma becomes the closing
			// parenthesis; size is at least one here, so a comma is always present.
			sql.replace(sql.length() - 1, sql.length(), ")");
			if(database == null) {
				openDatabase();
			}
			database.execSQL(sql.toString());
		}
	}
	
	/**
	 * Returns true when at least one row named oldName was updated, false when none matched.
	 */
	public final boolean renameCategory(String oldName, String newName) {
		synchronized (lock) {
			Logger.info("DBHelper","updateCategoryName old = " + oldName + ", new = " + newName);
			ContentValues values = new ContentValues();
			values.put("name", newName);
			if(database == null) {
				openDatabase();
			}
			int rowNum = database.update("cat", values, "name = " + DatabaseUtils.sqlEscapeString(String.valueOf(oldName)), null);
			return rowNum > 0;
		}
	}
	
	/**
	 * The pos >= 0 filter drops the three built-in rows with negative positions; the rest come
	 * back in ascending pos order, as an empty list rather than null when none exist.
	 */
	public final ArrayList<String> getCategories() {
		synchronized (lock) {
			Logger.info("DBHelper","getCategoryList");
			String table = "cat";
			String[] columns = {"name", "pos"};
			String selection = "pos >= 0";
			String orderBy = "pos ASC";
			if(database == null) {
				openDatabase();
			}
			Cursor cursor = database.query(table, columns, selection, null, null, null, orderBy);
			
			ArrayList<String> categoryList = new ArrayList<String>();
			if(cursor.moveToFirst()) {
				do {
					// Column 0 is name, per the columns array.
					String category = cursor.getString(0);
					categoryList.add(category);
				}while(cursor.moveToNext());
				cursor.close();
			}else {
				cursor.close();
			}
			return categoryList;
		}
	}
	
	/**
	 * Files packages under a category without duplicating ones already there: it asks which given
	 * packages the category holds, removes them from a private copy, and inserts the rest in one
	 * statement.
	 */
	public final void addApps(String category, ArrayList<String> packages) {
		synchronized (lock) {
			// packages must be non-null; an empty list returns before logging.
			if(packages.isEmpty()) {
				return;
			}
			// Works on a copy, so removing known packages leaves the caller's list as it was.
			packages = new ArrayList<String>(packages);
			Logger.info("DBHelper","addApp category = " + category + ", package = " + packages);
			
			if(TextUtils.isEmpty(category)) {
				return;
			}
			
			// Subquery that resolves the category id from its escaped name.
			String query_category = "(SELECT id FROM cat WHERE name = " + DatabaseUtils.sqlEscapeString(category) + ")";
			String[] pkgs = new String[packages.size()];
			StringBuilder marks = new StringBuilder();
			// Builds one ? placeholder per package so the names bind as query arguments. Example:
			// three packages give ?,?,?.
			for(int i = 0; i < pkgs.length; i++) {
				pkgs[i] = String.valueOf(packages.get(i));
				marks.append(i == 0 ? "?" : ",?");
			}
			String where_current = "pkg IN (" + marks + ") AND " + "cat_id = " + query_category;
			if(database == null) {
				openDatabase();
			}
			Cursor cursor = database.query("app", new String[] {"pkg"}, where_current, pkgs, null, null, null);
			while(cursor.moveToNext()) {
				packages.remove(cursor.getString(0));
			}
			if(packages.isEmpty()) {
				Logger.info("DBHelper","addApp already exists");
			}else {
				StringBuilder where = new StringBuilder();
				where.append(" WHERE ").append("cat_id = ").append(query_category);
				// Next position within this category: one past its highest app pos, or 0 when it
				// has no apps yet.
				String pos = "(SELECT IFNULL(MAX(pos) + 1, 0) FROM " + "app" + where.toString() + ")";
				
				Logger.info("DBHelper","addApp need add");
				
				StringBuilder sql = new StringBuilder(packages.size() * 88);
				sql.append("INSERT INTO ").append("app").append(" ");
				// Each package becomes a SELECT of (category id, escaped package, next pos), and
				// UNION joins them so all rows go in with one execSQL.
				for(String pkg : packages) {
					sql.append("SELECT (SELECT id FROM cat WHERE name = ").append(DatabaseUtils.sqlEscapeString(category))
						.append("), ").append(DatabaseUtils.sqlEscapeString(String.valueOf(pkg))).append(", ").append(pos);
					sql.append(" UNION ");
				}
				// Drops the trailing UNION after the last package; the list is non-empty here, so
				// one is always present.
				sql.delete(sql.length() - " UNION ".length(), sql.length());
				database.execSQL(sql.toString());
			}
			// Closed on both branches, after any insert.
			cursor.close();
		}
	}
	
	/**
	 * Returns the home category's packages in pos order through getAppsFromCategory.
	 */
	public final ArrayList<String> getHomeApps() {
		synchronized (lock) {
			Logger.info("DBHelper","getAppListFromCategoryHome Thread:" + Thread.currentThread());
			String category = "HOME_DO_NOT_DEL_OR_MODIFY";
			ArrayList<String> appList = getAppsFromCategory(category);
			return appList;
		}
	}
	
	/**
	 * Reads one category's packages ordered by pos; an unknown name yields an empty list. Java
	 * monitors are re-entrant, so entering the lock again from getHomeApps does not block.
	 */
	private ArrayList<String> getAppsFromCategory(String category) {
		synchronized (lock) {
			Logger.info("DBHelper","getAppListFromCategory() thread :" + Thread.currentThread());
			String table = "app";
			String[] columns = {"pkg"};
			StringBuilder where = new StringBuilder();
			where.append("cat_id = ")
				.append("( SELECT id FROM cat WHERE name = '").append(category).append("')");
			String orderBy = "pos ASC";
			if(database == null) {
				openDatabase();
			}
			Cursor cursor = database.query(table, columns, where.toString(), null, null, null, orderBy);
			ArrayList<String> packages = new ArrayList<String>();
			if(cursor.moveToFirst()) {
				do {
					String pkg = cursor.getString(0);
					packages.add(pkg);
				}while(cursor.moveToNext());
				cursor.close();
			}else {
				cursor.close();
			}
			return packages;
		}
	}
	
	/**
	 * Pairs each app in a user-created category with its category name, ordered by app pos, and
	 * returns an empty list when there are none.
	 */
	public final ArrayList<CategoryApp> getAllAppInfo() {
		synchronized (lock) {
			Logger.info("DBHelper","getAllAppInfo");
			// The join condition cat_id = id sits in the where string rather than an ON clause.
			String table = "app JOIN cat";
			String[] columns = {"pkg", "app.pos", "cat.name"};
			// ids 0-2 are the built-in categories
			String where = "cat_id > 2 AND cat_id = id";
			String orderBy = "app.pos";
			if(database == null) {
				openDatabase();
			}
			Cursor cursor = database.query(table, columns, where, null, null, null, orderBy);
			ArrayList<CategoryApp> appInfos = new ArrayList<CategoryApp>();
			if(cursor.moveToFirst()) {
				do {
					CategoryApp info = new CategoryApp();
					info.packageName = cursor.getString(0);
					// The app's pos within its own category.
					info.position = cursor.getInt(1);
					info.categoryName = cursor.getString(2);
					appInfos.add(info);
				}while(cursor.moveToNext());
			}
			cursor.close();
			return appInfos;
		}
	}
}
