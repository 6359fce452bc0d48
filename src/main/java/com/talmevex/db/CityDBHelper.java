/*
 * Looks up cities in a read-only SQLite file under the app's data directory, copying it there from
 * the bundled assets when the file cannot be opened. A lazily built single instance opens the file
 * at construction; each lookup holds the static lock and reopens if the handle is null. Domestic
 * lookups use the citycode_rpc table, matching pinyin when the input starts with an ASCII letter
 * and the city column otherwise; world lookups use citycode_world by city. Results come back as
 * CityInfo records with any leading byte order mark removed from the code.
 */
package com.talmevex.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CityDBHelper {
	
	/**
	 * Volatile so the double-checked getInstance hands other threads a fully built helper.
	 */
	private static volatile CityDBHelper instance = null;
	/**
	 * Static lock serialising openDatabase and every query on the single instance.
	 */
	private final static Object lock = new Object();
	private Context context;
	/**
	 * Stays null when both open attempts fail; each lookup calls openDatabase again in that case.
	 */
	private SQLiteDatabase database;
	
	private CityDBHelper(Context context) {
		this.context = context;
		openDatabase();
	}
	
	public final static CityDBHelper getInstance() {
		if(instance == null) {
			synchronized (CityDBHelper.class) {
				if(instance == null) {
					instance = new CityDBHelper(AppContextHolder.appContext);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Tries a read-only open; on failure it copies the asset into place and tries once more. A
	 * second failure is only printed, leaving database unchanged.
	 */
	private void openDatabase() {
		synchronized (lock) {
			Logger.info("CityDBHelper","openDB");
			// The same path that copyDatabaseFromAssets writes to.
			String path = context.getApplicationInfo().dataDir + "/database/weather";
			try {
				database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			}catch (Exception e) {
				e.printStackTrace();
				copyDatabaseFromAssets();
				try {
					database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
				}catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns at once if the target file already exists; otherwise creates the database directory
	 * and streams the weather asset into it 1024 bytes at a time.
	 */
	private void copyDatabaseFromAssets() {
		String dbPath = context.getApplicationInfo().dataDir + "/database/weather";
		File dbFile = new File(dbPath);
		if (dbFile.exists()) {
			return;
		}

		File dir = new File(context.getApplicationInfo().dataDir + "/database/");
		dir.mkdir();

		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open("weather");
			if (is != null) {
				FileOutputStream fos = new FileOutputStream(dbPath);
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while ((len = is.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}
				fos.flush();
				fos.close();
				is.close();
			}
		} catch (final Exception e) {
        }
	}

	/**
	 * Substring search over domestic cities: null for empty input, otherwise a list, possibly
	 * empty, of every row whose pinyin or city contains the normalised text. Example: Beijing
	 * becomes beijing and matches pinyin LIKE '%beijing%'.
	 */
	public final ArrayList searchCities(String city) {
		if(TextUtils.isEmpty(city)) {
			return null;
		}
		
		// cut the name off at the "市" (city) suffix
		if (city.lastIndexOf("市") > 0 && city.lastIndexOf("市") < city.length()) {
            // Example: 杭州市 becomes 杭州. A name that is only 市 keeps it, since index 0 fails the > 0
            // test, which also stops charAt(0) below from seeing an empty string.
            city = city.substring(0, city.lastIndexOf("市"));
        }
		
		boolean isLetter = false;
		char first = city.charAt(0);
		// Only an ASCII first letter selects the pinyin column and lowercases the text; any other
		// first character leaves the text as given for the city column.
		if((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) {
			city = city.toLowerCase();
			isLetter = true;
		}
		ArrayList<CityInfo> result = null;
		synchronized (lock) {
			if(database == null) {
				openDatabase();
			}
			
			String[] columns = {"code", "city", "province"};
			Cursor cursor = null;
			if(isLetter) {
				StringBuilder where = new StringBuilder();
				where.append("pinyin LIKE ").append(DatabaseUtils.sqlEscapeString("%" + city + "%"));
				cursor = database.query("citycode_rpc", columns, where.toString(), null, null, null, null);
			}else {
				StringBuilder where = new StringBuilder();
				where.append("city LIKE ").append(DatabaseUtils.sqlEscapeString("%" + city + "%"));
				cursor = database.query("citycode_rpc", columns, where.toString(), null, null, null, null);
			}
			if(cursor != null) {
				result = new ArrayList<CityInfo>();
				if (cursor.moveToFirst()) {
					do {
						CityInfo cityInfo = new CityInfo();
						cityInfo.domestic = true;
						String code = cursor.getString(0);
						// strip a leading byte order mark
						if(code != null && code.length() > 0 && code.charAt(0) == 0xFEFF) {
							code = code.substring(1);
						}
						cityInfo.code = code;
						cityInfo.city = cursor.getString(1);
						cityInfo.province = cursor.getString(2);
						Logger.info("CityDBHelper", "code=" + cityInfo.code + " city=" + cityInfo.city + " province=" + cityInfo.province);
						result.add(cityInfo);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Exact-match counterpart of searchCities with the same normalisation; returns the first
	 * matching row as a CityInfo, or null for empty input or no match.
	 */
	public final CityInfo findCity(String city) {
		if(TextUtils.isEmpty(city)) {
			return null;
		}
		
		if (city.lastIndexOf("市") > 0 && city.lastIndexOf("市") < city.length()) {
            city = city.substring(0, city.lastIndexOf("市"));
        }
		
		boolean isLetter = false;
		char first = city.charAt(0);
		if((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) {
			city = city.toLowerCase();
			isLetter = true;
		}
		CityInfo cityInfo = null;
		synchronized (lock) {
			if(database == null) {
				openDatabase();
			}
			
			String[] columns = {"code", "city", "province"};
			Cursor cursor = null;
			if(isLetter) {
				StringBuilder where = new StringBuilder();
				where.append("pinyin = ").append(DatabaseUtils.sqlEscapeString(city));
				cursor = database.query("citycode_rpc", columns, where.toString(), null, null, null, null);
			}else {
				StringBuilder where = new StringBuilder();
				where.append("city = ").append(DatabaseUtils.sqlEscapeString(city));
				cursor = database.query("citycode_rpc", columns, where.toString(), null, null, null, null);
			}
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cityInfo = new CityInfo();
					cityInfo.domestic = true;
					String code = cursor.getString(0);
					if(code != null && code.length() > 0 && code.charAt(0) == 0xFEFF) {
						code = code.substring(1);
					}
					cityInfo.code = code;
					cityInfo.city = cursor.getString(1);
					cityInfo.province = cursor.getString(2);
					Logger.info("CityDBHelper", "code=" + cityInfo.code + " city=" + cityInfo.city + " province=" + cityInfo.province);
				}
				cursor.close();
			}
		}
		return cityInfo;
	}
	
	/**
	 * Trims and lowercases every query, whatever its first character, then matches it anywhere in
	 * citycode_world's city column; results carry country instead of province and domestic false.
	 */
	public final ArrayList searchWorldCities(String city) {
		if(TextUtils.isEmpty(city)) {
			return null;
		}
		// Input of only spaces passes the empty check above, trims to empty and so matches every
		// row through LIKE '%%'.
		city = city.trim();
		city = city.toLowerCase();
		
		ArrayList<CityInfo> result = null;
		synchronized (lock) {
			if(database == null) {
				openDatabase();
			}
			String[] columns = {"code", "city", "country"};
			StringBuilder where = new StringBuilder();
			where.append("city LIKE ").append(DatabaseUtils.sqlEscapeString("%" + city + "%"));
			Cursor cursor = database.query("citycode_world", columns, where.toString(), null, null, null, null);
			if(cursor != null) {
				result = new ArrayList<CityInfo>();
				if (cursor.moveToFirst()) {
					do {
						CityInfo cityInfo = new CityInfo();
						cityInfo.domestic = false;
						String code = cursor.getString(0);
						if(code != null && code.length() > 0 && code.charAt(0) == 0xFEFF) {
							code = code.substring(1);
						}
						cityInfo.code = code;
						cityInfo.city = cursor.getString(1);
						cityInfo.country = cursor.getString(2);
						Logger.info("CityDBHelper", "code=" + cityInfo.code + " city=" + cityInfo.city + " country=" + cityInfo.country);
						result.add(cityInfo);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Unlike findCity, this uses a LIKE substring match and returns whichever matching row the
	 * cursor yields first, since no order is given, or null when none match.
	 */
	public final CityInfo findWorldCity(String city) {
		if(TextUtils.isEmpty(city)) {
			return null;
		}
		city = city.trim();
		city = city.toLowerCase();
		CityInfo cityInfo = null;
		synchronized (lock) {
			if(database == null) {
				openDatabase();
			}
			String[] columns = {"code", "city", "country"};
			StringBuilder where = new StringBuilder();
			where.append("city LIKE ").append(DatabaseUtils.sqlEscapeString("%" + city + "%"));
			Cursor cursor = database.query("citycode_world", columns, where.toString(), null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cityInfo = new CityInfo();
					cityInfo.domestic = false;
					String code = cursor.getString(0);
					if(code != null && code.length() > 0 && code.charAt(0) == 0xFEFF) {
						code = code.substring(1);
					}
					cityInfo.code = code;
					cityInfo.city = cursor.getString(1);
					cityInfo.country = cursor.getString(2);
					Logger.info("CityDBHelper", "code=" + cityInfo.code + " city=" + cityInfo.city + " country=" + cityInfo.country);
				}
				cursor.close();
			}
		}
		return cityInfo;
	}
}
