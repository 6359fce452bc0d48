/*
 * Fetches a forecast for the stored city on a worker thread. When no code is stored, it looks the
 * code up from the stored city name in the city database, or starts a location request if that
 * fails. The result goes into WeatherManager's list, its day and slot flags, and the saved
 * preferences. When the forecast call returns nothing, the list is rebuilt from the values saved
 * after the last fetch for the same city, and those values are written back. Every run that does
 * not stop to wait for a location posts message 2 to the manager's handler, so the items and
 * floating window are refreshed on the handler's thread.
 */
package com.talmevex.weather;

import com.talmevex.util.AppUtils;
import android.text.TextUtils;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.db.CityDBHelper;
import com.talmevex.db.CityInfo;
import com.talmevex.location.LocationFinder;
import com.talmevex.location.NetworkLocator;
import com.talmevex.protocol.request.ProtocolWeatherForecast;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

final class WeatherFetchTask implements Runnable {

	/**
	 * This task writes the manager's weatherList, lastUpdateDay and slot flags directly from the
	 * worker thread.
	 */
	private WeatherManager manager;

	WeatherFetchTask(WeatherManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		Logger.info(manager.logTag, "begin startGetWeatherDataInThread---------");
		String cityCode = WeatherManager.getCityCode();
		String cityName = WeatherManager.getCityName();

		if (TextUtils.isEmpty(cityCode)) {
			// With neither a stored code nor a stored name, the only thing this run can do is
			// start a location request.
			if (TextUtils.isEmpty(cityName)) {
				// Domestic mode uses NetworkLocator and otherwise LocationFinder, with the manager
				// registered as the callback. The manager's onCityResolved stores the name and
				// code and posts message 1, which starts a new fetch.
				if (manager.isDomestic) {
					NetworkLocator netLocator = NetworkLocator.getInstance();
					netLocator.setCallback(manager);
					netLocator.requestLocation();
				} else {
					LocationFinder locationFinder = LocationFinder.getInstance();
					locationFinder.setListener(manager);
					locationFinder.requestLocation();
				}
				// Returns without posting message 2, so the items are not reloaded until a located
				// city triggers another run.
				return;
			}
			CityDBHelper dbHelper = CityDBHelper.getInstance();
			CityInfo cityItem = null;
			if (manager.isDomestic) {
				cityItem = dbHelper.findCity(cityName);
			} else {
				cityItem = dbHelper.findWorldCity(cityName);
			}
			// A missing row, or a row with an empty code, is handled the same as having no stored
			// name.
			if (cityItem == null || TextUtils.isEmpty(cityItem.code)) {
				if (manager.isDomestic) {
					NetworkLocator netLocator = NetworkLocator.getInstance();
					netLocator.setCallback(manager);
					netLocator.requestLocation();
				} else {
					LocationFinder locationFinder = LocationFinder.getInstance();
					locationFinder.setListener(manager);
					locationFinder.requestLocation();
				}
				return;
			}
			cityCode = cityItem.code;			
			// The looked-up code is persisted, so later runs skip the database lookup.
			WeatherManager.setCityCode(cityCode);
		}
		// A stored code with no stored name skips fetching entirely, and the run only posts
		// message 2.
		if (cityCode != null && cityName != null) {
			ArrayList weatherList = null;
			ProtocolWeatherForecast forecast = new ProtocolWeatherForecast();
			if (manager.isDomestic) {
				weatherList = forecast.getWcnWeatherForecast(cityCode, cityName);
			} else {
				weatherList = forecast.getYahooWeatherForecast(cityCode, cityName);
			}
			// A null or empty result falls through to the saved-forecast path below.
			if (weatherList != null && weatherList.size() != 0) {
				Logger.info(manager.logTag, (new StringBuilder())
						.append("get weatherlist size=").append(weatherList.size()).toString());
				if (manager.weatherList != null)
					manager.weatherList.clear();
				manager.weatherList = weatherList;
				WeatherInfo todayWeather = null;
				WeatherInfo tomorrowWeather = null;
				if (manager.weatherList != null && manager.weatherList.size() > 0) {
					// Takes the entry with dayOffset 0 as today and the last entry with dayOffset
					// 1 as tomorrow; entries with any other offset leave tomorrowWeather
					// unchanged. For offsets 0, 1, 2, today is the first entry and tomorrow the
					// second.
					for (Iterator iterator = manager.weatherList.iterator(); iterator.hasNext();) {
						WeatherInfo weather = (WeatherInfo) iterator.next();
						if (weather.dayOffset == 0){
							todayWeather = weather;
							continue;
						}
						if (weather.dayOffset != 1)
							weather = tomorrowWeather;
						tomorrowWeather = weather;
					}
					// Records which city name and code the saved values belong to, and when they
					// were saved. The fallback path compares these with the current city and uses
					// the time to decide which saved days still apply.
					PrefsStore.getInstance().putString("W_L_S_C_T", PrefsStore.getInstance().getString("S_W_S_C_T", null));
					PrefsStore.getInstance().putString("W_L_S_C_D", PrefsStore.getInstance().getString("S_W_S_C_D", null));
					PrefsStore.getInstance().putLong("W_L_U_T", System.currentTimeMillis());
					// A missing day is saved as the invalid markers, which hasData later reads as
					// having no data.
					if (todayWeather != null) {
						PrefsStore.getInstance().putInt("W_L_T_L_T", todayWeather.lowTemp);
						PrefsStore.getInstance().putInt("W_L_T_H_T", todayWeather.highTemp);
						PrefsStore.getInstance().putInt("W_L_T_D_C", todayWeather.dayCondition);
						PrefsStore.getInstance().putInt("W_L_T_N_C", todayWeather.nightCondition);
					} else {
						PrefsStore.getInstance().putInt("W_L_T_L_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_H_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_D_C", WeatherInfo.INVALID_CONDITION);
						PrefsStore.getInstance().putInt("W_L_T_N_C", WeatherInfo.INVALID_CONDITION);
					}
					if (tomorrowWeather != null) {
						PrefsStore.getInstance().putInt("W_L_T_M_L_T", tomorrowWeather.lowTemp);
						PrefsStore.getInstance().putInt("W_L_T_M_H_T", tomorrowWeather.highTemp);
						PrefsStore.getInstance().putInt("W_L_T_M_D_C", tomorrowWeather.dayCondition);
						PrefsStore.getInstance().putInt("W_L_T_M_N_C", tomorrowWeather.nightCondition);
					} else {
						PrefsStore.getInstance().putInt("W_L_T_M_L_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_M_H_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_M_D_C", WeatherInfo.INVALID_CONDITION);
						PrefsStore.getInstance().putInt("W_L_T_M_N_C", WeatherInfo.INVALID_CONDITION);
					}
				}
				Logger.info(manager.logTag, "saveGetWeatherTime");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// lastUpdateDay lets updateWeatherData clear all slot flags once the day of month
				// changes.
				manager.lastUpdateDay = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				// Same slot bounds as WeatherManager.updateWeatherData; the flag blocks another
				// fetch in the same slot.
				if (hour >= 0 && hour < 8) {
					manager.morningDone = true;
				}
				else if (hour >= 8 && hour < 11) {
					manager.forenoonDone = true;
				}
				else if (hour >= 11 && hour < 16) {
					manager.afternoonDone = true;
				}
				else if (hour >= 16 && hour < 18) {
					manager.eveningDone = true;
				} else {
					manager.nightDone = true;
				}
			} else {
				Logger.info(manager.logTag, "get weatherlist is 0");
				// fall back to the forecast saved by the last successful fetch for the same city
				ArrayList weatherList2 = null;
				String currentCity = PrefsStore.getInstance().getString("S_W_S_C_T", null);
				String currentCode = PrefsStore.getInstance().getString("S_W_S_C_D", null);
				String lastCity = PrefsStore.getInstance().getString("W_L_S_C_T", null);
				String lastCode = PrefsStore.getInstance().getString("W_L_S_C_D", null);
				// Saved values are reused only when both the stored city name and code equal the
				// ones saved with them. Otherwise weatherList2 stays null and the manager's list
				// becomes null.
				if (lastCity != null && lastCode != null
						&& currentCity.equals(lastCity) && currentCode.equals(lastCode)) {
					weatherList2 = new ArrayList();
					// A daysBetween result of 0 reuses both saved days. A result of 1 reuses only
					// the saved tomorrow, as today. Any other result leaves weatherList2 empty.
					int nextDay = AppUtils.daysBetween(System.currentTimeMillis(),
							PrefsStore.getInstance().getLong("W_L_U_T", 0L));
					if (nextDay == 0) {
						int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
						// From 16:00 on, tomorrow's saved forecast is added ahead of today's.
						if (hour >= 16 && hour <= 24) {
							WeatherInfo tomorrowWeather2 = new WeatherInfo();
							tomorrowWeather2.loadPreferences(false);
							// An entry whose four values are all invalid markers is not added.
							if (tomorrowWeather2.hasData()) {
								tomorrowWeather2.cityName = currentCity;
								tomorrowWeather2.updateDisplay();
								weatherList2.add(tomorrowWeather2);
							}
						}
						WeatherInfo todayWeather2 = new WeatherInfo();
						todayWeather2.loadPreferences(true);
						if (todayWeather2.hasData()) {
							todayWeather2.cityName = currentCity;
							todayWeather2.updateDisplay();
							weatherList2.add(todayWeather2);
						}
					} else if (nextDay == 1) {
						WeatherInfo nextDayWeather = new WeatherInfo();
						nextDayWeather.loadPreferences(false);
						if (nextDayWeather.hasData()) {
							// Saved as tomorrow, it is today's forecast now.
							nextDayWeather.dayOffset = 0;
							nextDayWeather.cityName = currentCity;
							nextDayWeather.updateDisplay();
							weatherList2.add(nextDayWeather);
						}
					}
				}
				if (manager.weatherList != null)
					manager.weatherList.clear();
				manager.weatherList = weatherList2;
				WeatherInfo todayWeather = null;
				WeatherInfo tomorrowWeather = null;
				if (manager.weatherList != null && manager.weatherList.size() > 0) {
					for (Iterator iterator = manager.weatherList.iterator(); iterator.hasNext();) {
						WeatherInfo weather = (WeatherInfo) iterator.next();
						if (weather.dayOffset == 0) {
							todayWeather = weather;
							continue;
						}
						if (weather.dayOffset != 1)
							weather = tomorrowWeather;
						tomorrowWeather = weather;
					}

					// The rebuilt list is saved again and W_L_U_T is set to now. Example: values
					// were saved the day before, the fetch fails, and daysBetween gives 1. The old
					// tomorrow becomes today, so today's keys get its values and tomorrow's keys
					// get the invalid markers.
					PrefsStore.getInstance().putString("W_L_S_C_T",
							PrefsStore.getInstance().getString("S_W_S_C_T", null));
					PrefsStore.getInstance().putString("W_L_S_C_D",
							PrefsStore.getInstance().getString("S_W_S_C_D", null));
					PrefsStore.getInstance().putLong("W_L_U_T", System.currentTimeMillis());
					if (todayWeather != null) {
						PrefsStore.getInstance().putInt("W_L_T_L_T", todayWeather.lowTemp);
						PrefsStore.getInstance().putInt("W_L_T_H_T", todayWeather.highTemp);
						PrefsStore.getInstance().putInt("W_L_T_D_C", todayWeather.dayCondition);
						PrefsStore.getInstance().putInt("W_L_T_N_C", todayWeather.nightCondition);
					} else {
						PrefsStore.getInstance().putInt("W_L_T_L_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_H_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_D_C", WeatherInfo.INVALID_CONDITION);
						PrefsStore.getInstance().putInt("W_L_T_N_C", WeatherInfo.INVALID_CONDITION);
					}
					if (tomorrowWeather != null) {
						PrefsStore.getInstance().putInt("W_L_T_M_L_T", tomorrowWeather.lowTemp);
						PrefsStore.getInstance().putInt("W_L_T_M_H_T", tomorrowWeather.highTemp);
						PrefsStore.getInstance().putInt("W_L_T_M_D_C", tomorrowWeather.dayCondition);
						PrefsStore.getInstance().putInt("W_L_T_M_N_C", tomorrowWeather.nightCondition);
					} else {
						PrefsStore.getInstance().putInt("W_L_T_M_L_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_M_H_T", WeatherInfo.INVALID_TEMPERATURE);
						PrefsStore.getInstance().putInt("W_L_T_M_D_C", WeatherInfo.INVALID_CONDITION);
						PrefsStore.getInstance().putInt("W_L_T_M_N_C", WeatherInfo.INVALID_CONDITION);
					}
				}
				Logger.info(manager.logTag, "saveGetWeatherTime");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				manager.lastUpdateDay = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				// The slot is marked done even when nothing was fetched, so updateWeatherData will
				// not retry until the next slot. updateOrRefresh still fetches while the list is
				// empty.
				if (hour >= 0 && hour < 8) {
					manager.morningDone = true;
				}
				else if (hour >= 8 && hour < 11) {
					manager.forenoonDone = true;
				}
				else if (hour >= 11 && hour < 16) {
					manager.afternoonDone = true;
				}
				else if (hour >= 16 && hour < 18) {
					manager.eveningDone = true;
				} else {
					manager.nightDone = true;
				}
			}
		}
		// Posted after both the fetched and the fallback paths, even when the list ended up null
		// or empty. The handler then reloads the items and refreshes the floating window.
		manager.handler.sendEmptyMessage(2);
		Logger
				.info(manager.logTag, "end startGetWeatherDataInThread---------");
	}
}
