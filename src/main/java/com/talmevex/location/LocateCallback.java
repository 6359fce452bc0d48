package com.talmevex.location;

public interface LocateCallback {

	/**
	 * Callback event for location updated and city name resolved
	 * @param cityName city name, or null if no location data was delivered
	 */
	public void onNetworkLocated(String cityName);

}
