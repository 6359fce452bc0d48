/*
 * Base for list items, whose kind separates city entries from weather entries.
 */
package com.talmevex.weather;

public class WeatherEntry {
	public static final int CITY_ENTRY = 0;
	public static final int WEATHER_INFO = 1;
	public int kind;
}
