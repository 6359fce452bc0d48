/*
 * Keeps the app's weather state in a lazily built singleton: the fetched forecast list, the
 * display items built from it, the per-day time-slot flags and the refresh mode. updateOrRefresh,
 * updateWeatherData, refreshWeather and refreshFloatWindow each post a message to
 * WeatherMessageHandler. The handler starts WeatherFetchTask threads, which write the list and
 * flags back. City name and code live in PrefsStore under S_W_S_C_T and S_W_S_C_D, and the
 * location callbacks fill them in while the code is empty.
 */
package com.talmevex.weather;

import android.content.Context;
import android.os.Handler;
import com.talmevex.util.AppUtils;
import android.text.TextUtils;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.db.CityDBHelper;
import com.talmevex.db.CityInfo;
import com.talmevex.location.CityCallback;
import com.talmevex.location.LocateCallback;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class WeatherManager implements CityCallback, LocateCallback {

	private static WeatherManager instance;
	String logTag;
	private Context context;
	public boolean isDomestic;
	public boolean isLoading;
	private ArrayList items;
	ArrayList weatherList;
	/**
	 * Handler() with no argument uses the current thread's looper, so the handler is bound to the
	 * thread that constructs the manager.
	 */
	Handler handler;
	/**
	 * 2 after refreshFloatWindow and 1 after refreshWeather. Message 2 schedules a big-view
	 * refresh only when it is 2, then resets it to 0.
	 */
	int refreshMode;
	/**
	 * Each flag is set when a fetch finishes in its slot: morning is 0 to 8, forenoon 8 to 11,
	 * afternoon 11 to 16, evening 16 to 18, and night the remaining hours.
	 */
	boolean morningDone;
	boolean forenoonDone;
	boolean afternoonDone;
	boolean eveningDone;
	boolean nightDone;
	/**
	 * Stays -1 until the first fetch finishes, so the first updateWeatherData call always clears
	 * the slot flags.
	 */
	int lastUpdateDay;

	public WeatherManager() {
		logTag = "WeatherManager";
		morningDone = false;
		forenoonDone = false;
		afternoonDone = false;
		eveningDone = false;
		nightDone = false;
		lastUpdateDay = -1;
		handler = new WeatherMessageHandler(this);
	}

	public static WeatherManager getInstance() {
		// Synchronized so that concurrent first calls build one instance; context and items are
		// set before reloadItems, which needs both.
		synchronized(WeatherManager.class) {
			if (instance == null) {
				instance = new WeatherManager();
				instance.context = com.talmevex.util.AppContextHolder.appContext;
				instance.items = new ArrayList();
				instance.isDomestic = AppUtils.isMainlandChina();
				instance.reloadItems();
			}
		}
		return instance;
	}

	public static String getCityName() {
		return PrefsStore.getInstance().getString("S_W_S_C_T", null);
	}

	public static void setCityName(String cityName) {
		PrefsStore.getInstance().putString("S_W_S_C_T", cityName);
	}

	public static String getCityCode() {
		return PrefsStore.getInstance().getString("S_W_S_C_D", null);
	}

	public static void setCityCode(String cityCode) {
		PrefsStore.getInstance().putString("S_W_S_C_D", cityCode);
	}

	public final ArrayList getItems() {
		return items;
	}

	/**
	 * Rebuilds items as the forecast entries in list order, followed by one LocationEntry when
	 * W_S_C_S is true. That entry holds the stored city name, or a placeholder string when the
	 * name is empty.
	 */
	final void reloadItems() {
		items.clear();
		if (weatherList != null) {
			for (Iterator iterator = weatherList.iterator(); iterator.hasNext(); items
					.add((WeatherInfo) iterator.next()))
				;
		}
		if (PrefsStore.getInstance().getBoolean("W_S_C_S", false)) {
			String cityName = PrefsStore.getInstance()
					.getString("S_W_S_C_T", null);
			if (TextUtils.isEmpty(cityName))
				cityName = context.getString(R.string.str_weather_location_null);
			LocationEntry locationEntry = new LocationEntry();
			locationEntry.locationName = cityName;
			items.add(locationEntry);
		}
	}

	public final void clearItems() {
		if (weatherList != null)
			weatherList.clear();
	}

	@Override
	public final void onNetworkLocated(String cityName) {
		onCityResolved(cityName);
	}

	@Override
	public final void onCityResolved(String cityName) {
		// Fills in a city only while no code is stored. A name the database cannot match, or
		// matches with an empty code, is dropped.
		if (TextUtils.isEmpty(PrefsStore.getInstance().getString("S_W_S_C_D",
				null))) {
			String code = null;
			CityDBHelper dbHelper = CityDBHelper.getInstance();
			CityInfo cityItem = null;
			if (isDomestic) {
				cityItem = dbHelper.findCity(cityName);
			} else {
				cityItem = dbHelper.findWorldCity(cityName);
			}
			if (cityItem != null) {
				code = cityItem.code;
				if (code != null && !TextUtils.isEmpty(code)) {
					PrefsStore.getInstance().putString("S_W_S_C_T", cityName);
					PrefsStore.getInstance().putString("S_W_S_C_D", code);
					// Message 1 reloads the items and starts a fetch for the newly stored city.
					handler.sendEmptyMessage(1);
				}
			}
		}

	}

	public final void refreshFloatWindow() {
		refreshMode = 2;
		// Uses message 1 rather than 0, so the items are reloaded before the fetch starts.
		handler.sendEmptyMessage(1);
	}

	public final void refreshWeather() {
		refreshMode = 1;
		handler.sendEmptyMessage(0);
	}

	public final void updateOrRefresh() {
		// With no forecast yet, a fetch is posted at once and the slot flags are ignored;
		// otherwise the slot rules decide.
		if (weatherList != null && weatherList.size() != 0)
			updateWeatherData();
		else
			handler.sendEmptyMessage(0);
	}

	//根据当前时间判断 1：是否跨天 ； 2：当前时间段是否已获取过天气
	public final void updateWeatherData() {
		Logger.info(logTag, "uploadWeatherData");
		long time = System.currentTimeMillis();
		Logger.info(logTag, "mark1");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		Logger.info(logTag, (new StringBuilder()).append("mark day=").append(day)
				.append(" lasUploadDay=").append(lastUpdateDay).toString());
		// A changed day of month clears every slot flag. Example: at 14:00 with afternoonDone
		// false, a fetch is posted. Once that fetch sets the flag, a call at 15:00 posts nothing,
		// and a call at 16:00 fetches again.
		if (day != this.lastUpdateDay) {
			this.morningDone = false;
			this.forenoonDone = false;
			this.afternoonDone = false;
			this.eveningDone = false;
			this.nightDone = false;
		}
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		Logger.info(logTag, (new StringBuilder()).append("hour=").append(hour)
				.toString());
		if (hour >= 0 && hour < 8) {
			if (!this.morningDone)
				handler.sendEmptyMessage(0);
		} else if (hour >= 8 && hour < 11) {
			if (!this.forenoonDone)
				handler.sendEmptyMessage(0);
		} else if (hour >= 11 && hour < 16) {
			if (!this.afternoonDone)
				handler.sendEmptyMessage(0);
		} else if (hour >= 16 && hour < 18) {
			if (!this.eveningDone)
				handler.sendEmptyMessage(0);
		} else if (!this.nightDone)
			handler.sendEmptyMessage(0);
	}
}
