package com.talmevex.location;

/**
 * Notified by LocationFinder with the resolved city, or null.
 */
public interface CityCallback {

	/**
	 * Callback event for location updated and city name resolved
	 * @param cityName city name, or null if it could not be resolved
	 */
	void onCityResolved(String cityName);

}
