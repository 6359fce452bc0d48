/*
 * Holds one day's forecast and turns its raw temperatures and condition codes into display text
 * and icon resources. Values come either from a fetch or from loadPreferences, which reads the
 * same keys WeatherFetchTask saves, and hasData tells whether anything valid was read.
 * updateDisplay builds the temperature, condition and date strings from these fields and the
 * current time, so the fields and cityName must be set first.
 */
package com.talmevex.weather;

import android.content.res.Resources;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;

import java.util.Calendar;

public final class WeatherInfo extends WeatherEntry {
	/**
	 * Marker for an absent temperature; it is saved to and read back from the preferences like any
	 * other value.
	 */
	public static final int INVALID_TEMPERATURE = -255;
	public static final int INVALID_CONDITION = -1;

	/**
	 * 0 for today and 1 for tomorrow; updateDisplay moves the date one day ahead only for 1.
	 */
	public int dayOffset;
	public int lowTemp;
	public int highTemp;
	public String cityName;
	public int dayCondition;
	public int nightCondition;
	/**
	 * Whichever of dayCondition and nightCondition updateDisplay chose for the current hour.
	 */
	private int conditionCode;
	public String dateText;
	public String temperatureText;
	public String conditionText;
	public int iconRes;
	public int floatIconRes;
	/**
	 * Set by updateDisplay: 1 to 4 for the sunny, cloudy, overcast and rain groups, and 0 for
	 * snow, fog, haze, dust, 99 and unlisted codes.
	 */
	public int level;

	/**
	 * Until updateDisplay runs, iconRes is 0 and the floating icon is the sunny one.
	 */
	public WeatherInfo() {

		iconRes = 0;
		floatIconRes = R.drawable.float_icon_sunny;
		kind = WEATHER_INFO;
	}

	/**
	 * true reads today's keys and false reads tomorrow's; any key never written gives the invalid
	 * marker.
	 */
	public final void loadPreferences(boolean isToday) {
		if (isToday) {
			dayOffset = 0;
			lowTemp = PrefsStore.getInstance().getInt("W_L_T_L_T",
					INVALID_TEMPERATURE);
			highTemp = PrefsStore.getInstance().getInt("W_L_T_H_T",
					INVALID_TEMPERATURE);
			dayCondition = PrefsStore.getInstance().getInt("W_L_T_D_C",
					INVALID_CONDITION);
			nightCondition = PrefsStore.getInstance().getInt("W_L_T_N_C",
					INVALID_CONDITION);
		} else {

			dayOffset = 1;
			lowTemp = PrefsStore.getInstance().getInt("W_L_T_M_L_T",
					INVALID_TEMPERATURE);
			highTemp = PrefsStore.getInstance().getInt("W_L_T_M_H_T",
					INVALID_TEMPERATURE);
			dayCondition = PrefsStore.getInstance().getInt("W_L_T_M_D_C",
					INVALID_CONDITION);
			nightCondition = PrefsStore.getInstance().getInt("W_L_T_M_N_C",
					INVALID_CONDITION);
		}
	}

	/**
	 * Returns false only when all four values are markers; one valid value, such as a high of 20
	 * with the rest invalid, is enough.
	 */
	public final boolean hasData() {
		return !(lowTemp == INVALID_TEMPERATURE
				&& highTemp == INVALID_TEMPERATURE
				&& dayCondition == INVALID_CONDITION && nightCondition == INVALID_CONDITION);
	}

	public final void updateDisplay() {

		// With both temperatures valid the text is low/high, so 12 and 20 give "12/20". With one
		// valid, only that number is shown. With neither, temperatureText keeps its previous
		// value.
		if(highTemp == INVALID_TEMPERATURE) {
			if(lowTemp != INVALID_TEMPERATURE) {
				temperatureText = Integer.toString(lowTemp);
			}
		} else {
			if(lowTemp != INVALID_TEMPERATURE) {
				temperatureText = (new StringBuilder()).append(lowTemp).append("/").append(highTemp).toString();
			} else {
				temperatureText = Integer.toString(highTemp);
			}
		}

		// For tomorrow the date moves one day ahead but the hour stays
		// the current one.
		Calendar localCalendar = Calendar.getInstance();
		if (dayOffset == 1)
			localCalendar.add(Calendar.DAY_OF_MONTH, 1);
		// Before 07:00 or from 18:00 the night condition is used,
		// otherwise the day condition.
		int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
		if ((hour < 7) || (hour >= 18))
			conditionCode = nightCondition;
		else
			conditionCode = dayCondition;
		// Strings come from the application context held in AppContextHolder.
		Resources localResources = com.talmevex.util.AppContextHolder.appContext.getResources();
		// Several codes share one entry; for example, 7 and 21 both give light rain.
		// INVALID_CONDITION (-1) and any unlisted code fall to default, which shows the sunny text
		// and icons but sets level 0 instead of 1.
		switch (conditionCode) {
		case 0:
			conditionText = localResources
					.getString(R.string.str_weather_info_sunny);
			level = 1;
			iconRes = R.drawable.weather_icon_sunny;			
			floatIconRes = R.drawable.float_icon_sunny;
			break;
		case 1:
			conditionText = localResources
					.getString(R.string.str_weather_info_cloudy);
			level = 2;			
			iconRes = R.drawable.weather_icon_cloudy;
			floatIconRes = R.drawable.float_icon_cloudy;
			break;
		case 2:
			conditionText = localResources
					.getString(R.string.str_weather_info_overcast);
			level = 3;			
			iconRes = R.drawable.weather_icon_overcast;
			floatIconRes = R.drawable.float_icon_overcast;
			break;
		case 3:
			conditionText = localResources
					.getString(R.string.str_weather_info_shower);
			level = 4;			
			iconRes = R.drawable.weather_icon_rain;
			floatIconRes = R.drawable.float_icon_rain;
			break;
		case 5:
		case 4:
			conditionText = localResources
					.getString(R.string.str_weather_info_thunder_shower);
			level = 4;			
			iconRes = R.drawable.weather_icon_thundershower;
			// Thunder, sleet, snow, fog, haze and dust codes set floatIconRes to 0 rather than a
			// drawable.
			floatIconRes = 0;
			break;
		case 7:
		case 21:
			conditionText = localResources
					.getString(R.string.str_weather_info_light_rain);
			level = 4;			
			iconRes = R.drawable.weather_icon_rain;
			floatIconRes =  R.drawable.float_icon_rain;
			break;
		case 8:
		case 22:
			conditionText = localResources
					.getString(R.string.str_weather_info_moderate_rain);
			level = 4;			
			iconRes = R.drawable.weather_icon_rain;
			floatIconRes = R.drawable.float_icon_rain;
			break;
		case 9:
		case 23:
			conditionText = localResources
					.getString(R.string.str_weather_info_heavy_rain);
			level = 4;			
			iconRes = R.drawable.weather_icon_rain;
			floatIconRes = R.drawable.float_icon_rain;
			break;
		case 10:
		case 11:
		case 12:
		case 24:
		case 25:
			conditionText = localResources
					.getString(R.string.str_weather_info_storm);
			level = 4;			
			iconRes = R.drawable.weather_icon_rain;
			floatIconRes = R.drawable.float_icon_rain;
			break;
		case 6:
		case 19:
			conditionText = localResources
					.getString(R.string.str_weather_info_sleet);
			level = 0;			
			iconRes = R.drawable.weather_icon_snow;
			floatIconRes = 0;
			break;
		case 13:
			conditionText = localResources
					.getString(R.string.str_weather_info_snow_flurry);
			level = 0;			
			iconRes = R.drawable.weather_icon_snow;
			floatIconRes = 0;
			break;
		case 14:
		case 26:
			conditionText = localResources
					.getString(R.string.str_weather_info_light_snow);
			level = 0;			
			iconRes = R.drawable.weather_icon_snow;
			floatIconRes = 0;
			break;
		case 15:
		case 27:
			conditionText = localResources
					.getString(R.string.str_weather_info_moderate_snow);
			level = 0;			
			iconRes = R.drawable.weather_icon_snow;
			floatIconRes = 0;
			break;
		case 16:
		case 28:
			conditionText = localResources
					.getString(R.string.str_weather_info_heavy_snow);
			level = 0;			
			iconRes = R.drawable.weather_icon_snow;
			floatIconRes = 0;
			break;
		case 17:
			conditionText = localResources
					.getString(R.string.str_weather_info_snow_storm);
			level = 0;			
			iconRes = R.drawable.weather_icon_snow;
			floatIconRes = 0;
			break;
		case 18:
			conditionText = localResources
					.getString(R.string.str_weather_info_foggy);
			level = 0;			
			iconRes = 0;
			floatIconRes = 0;
			break;
		case 53:
			conditionText = localResources
					.getString(R.string.str_weather_info_haze);
			level = 0;			
			iconRes = 0;
			floatIconRes = 0;
			break;
		case 20:
			conditionText = localResources
					.getString(R.string.str_weather_info_dust_storm);
			level = 0;			
			iconRes = R.drawable.weather_icon_duststorm;
			floatIconRes = 0;
			break;
		case 29:
			conditionText = localResources
					.getString(R.string.str_weather_info_dust);
			level = 0;			
			iconRes = R.drawable.weather_icon_duststorm;
			floatIconRes = 0;
			break;
		case 30:
			conditionText = localResources
					.getString(R.string.str_weather_info_sand);
			level = 0;			
			iconRes = R.drawable.weather_icon_duststorm;
			floatIconRes = 0;
			break;
		case 31:
			conditionText = localResources
					.getString(R.string.str_weather_info_sand_storm);
			level = 0;			
			iconRes = R.drawable.weather_icon_duststorm;
			floatIconRes = 0;
			break;
		// Code 99 sets iconRes to 0 but keeps the sunny floating icon.
		case 99:
			conditionText = localResources
					.getString(R.string.str_weather_info_unkown);
			level = 0;			
			iconRes = 0;
			floatIconRes = R.drawable.float_icon_sunny;
			break;
		default:
			conditionText = localResources
					.getString(R.string.str_weather_info_sunny);
			level = 0;
			iconRes = R.drawable.weather_icon_sunny;
			floatIconRes = R.drawable.float_icon_sunny;
			break;
		}
		// MONTH is counted from 0; in DAY_OF_WEEK, 1 is Sunday.
		int month = localCalendar.get(Calendar.MONTH);
		int day = localCalendar.get(Calendar.DAY_OF_MONTH);
		int week = localCalendar.get(Calendar.DAY_OF_WEEK);
		// The language of the date text follows the manager's domestic flag, not the device
		// locale. Calling getInstance here creates the manager if it does not exist yet.
		if (WeatherManager.getInstance().isDomestic) {
		    String monthStr = "";
			String weekStr = "";
			switch (month) {
			case 0:
				monthStr = "1月";
				break;
			case 1:
				monthStr = "2月";
				break;
			case 2:
				monthStr = "3月";
				break;
			case 3:
				monthStr = "4月";
				break;
			case 4:
				monthStr = "5月";
				break;
			case 5:
				monthStr = "6月";
				break;
			case 6:
				monthStr = "7月";
				break;
			case 7:
				monthStr = "8月";
				break;
			case 8:
				monthStr = "9月";
				break;
			case 9:
				monthStr = "10月";
				break;
			case 10:
				monthStr = "11月";
				break;
			case 11:
				monthStr = "12月";
				break;
			default:
				break;
			}
			switch (week) {
			case 1:
				weekStr = "周日";
				break;
			case 2:
				weekStr = "周一";
				break;
			case 3:
				weekStr = "周二";
				break;
			case 4:
				weekStr = "周三";
				break;
			case 5:
				weekStr = "周四";
				break;
			case 6:
				weekStr = "周五";
				break;
			case 7:
				weekStr = "周六";
				break;
			default:
				break;
			}
			// The layout is city, five spaces, weekday, a space, then month and day followed by 日.
			// For example, month index 5 and weekday 6 give "周五 6月" and then the day.
			// StringBuilder writes a null cityName as the text null.
			dateText = (new StringBuilder()).append(cityName).append("     ")
					.append(weekStr).append(" ").append(monthStr)
					.append(String.valueOf(day)).append("日").toString();
		} else {
			String monthStr = "";
			String weekStr = "";
			switch (month) {
			case 0:
				monthStr = "Jan";
				break;
			case 1:
				monthStr = "Feb";
				break;
			case 2:
				monthStr = "Mar";
				break;
			case 3:
				monthStr = "Apr";
				break;
			case 4:
				monthStr = "May";
				break;
			case 5:
				monthStr = "Jun";
				break;
			case 6:
				monthStr = "Jul";
				break;
			case 7:
				monthStr = "Aug";
				break;
			case 8:
				monthStr = "Sep";
				break;
			case 9:
				monthStr = "Oct";
				break;
			case 10:
				monthStr = "Nov";
				break;
			case 11:
				monthStr = "Dec";
				break;
			default:
				break;
			}
			switch (week) {
			case 1:
				weekStr = "Sun.";
				break;
			case 2:
				weekStr = "Mon.";
				break;
			case 3:
				weekStr = "Tues.";
				break;
			case 4:
				weekStr = "Wed.";
				break;
			case 5:
				weekStr = "Thur.";
				break;
			case 6:
				weekStr = "Fri.";
				break;
			case 7:
				weekStr = "Sat.";
				break;
			default:
				break;
			}
			// The English layout puts the day before the month: weekday 6, day 5 and month index 5
			// give "Fri. 5 Jun" after the city.
			dateText = (new StringBuilder()).append(cityName).append("     ")
					.append(weekStr).append(" ").append(String.valueOf(day))
					.append(" ").append(monthStr).toString();
		}
	}
}
