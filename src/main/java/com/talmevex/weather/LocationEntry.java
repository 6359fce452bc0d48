/*
 * List item holding only a location name, tagged as CITY_ENTRY.
 */
package com.talmevex.weather;

public final class LocationEntry extends WeatherEntry {

	public String locationName;
	
	public LocationEntry() {
		kind = CITY_ENTRY;
	}
}
