/*
 * Singleton that gets the device location from Android's LocationManager and turns it into a city
 * name with Geocoder for a CityCallback. requestLocation first uses a stored fix, then a
 * last-known GPS fix, then a last-known network fix. With none of these it registers
 * locationListener for live updates and returns, leaving the rest to the LocationChangeListener
 * built with this instance. The requesting flag turns overlapping calls into no-ops until
 * notifyListener clears it, and a stored location is geocoded again on each later request.
 */
package com.talmevex.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationFinder {

	private String tag = "MyLocationManager";
	Location location;
	private Context context;
	private LocationManager locationManager;
	private boolean requesting;
	private CityCallback listener;
	private final LocationListener locationListener = new LocationChangeListener(this);
	private static LocationFinder instance;

	public static LocationFinder getInstance() {
		synchronized (LocationFinder.class) {
			if (instance == null) {
				instance = new LocationFinder();
				instance.context = com.talmevex.util.AppContextHolder.appContext;
				instance.locationManager = (LocationManager) instance.context
						.getSystemService(Context.LOCATION_SERVICE);
			}
		}
		return instance;
	}

	public final void setListener(CityCallback listener) {
		this.listener = listener;
	}

	public final void requestLocation() {
		// A call made while live updates are still pending returns without any callback.
		if (requesting) {
			return;
		}
		requesting = true;
		boolean networkEnabled = false;
		boolean gpsEnabled;
		boolean updatesRequested = false;
		if (location == null) {
			try {
				Location gpsLoc = null;
				Location netLoc = null;
				gpsEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				networkEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (gpsEnabled)
					gpsLoc = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// The network cache is read only when GPS gave no fix, so a cached GPS fix wins.
				if (networkEnabled && gpsLoc == null)
					netLoc = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				// No cached fix: ask for live updates, preferring the network provider
				if (gpsLoc == null && netLoc == null) {
					if (networkEnabled) {
						com.tencent.common.base.util.Logger.info(
								tag,
								"mLocationManager.requestLocationUpdates() network");
						// A minimum time of 0 ms and a minimum distance of 0 m request every
						// update, delivered on the main looper.
						locationManager
								.requestLocationUpdates(
										LocationManager.NETWORK_PROVIDER, 0L,
										0.0F, locationListener, context.getMainLooper());
						updatesRequested = true;
					} else if (gpsEnabled) {
						com.tencent.common.base.util.Logger.info(
								tag,
								"mLocationManager.requestLocationUpdates() gps");
						locationManager
								.requestLocationUpdates(
										LocationManager.GPS_PROVIDER, 0L, 0.0F,
										locationListener, context.getMainLooper());
						updatesRequested = true;
					}
				}
				location = (gpsLoc == null) ? netLoc : gpsLoc;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With neither a fix nor live updates nothing would clear requesting, so it is cleared here.
		if (location != null || !updatesRequested)
			notifyListener();
	}

	/**
	 * requesting is cleared first, so even a call with no location ends the request; the callback
	 * runs only when there is a location, and the city it gets may still be null.
	 */
	final void notifyListener() {
		requesting = false;
		if (location == null) {
			return;
		}
		if (listener != null) {
			String city = getCityName();
			listener.onCityResolved(city);
		}
	}

	private String getCityName() {
		String city = null;
		if (Locale.getDefault() == null) {
			return city;
		}
		List<Address> addressList = null;
		try {
			// At most one address is requested; an IOException leaves the list null, so the city
			// stays null.
			addressList = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
		} catch (IOException e) {
			e.printStackTrace();
			com.tencent.common.base.util.Logger.info(tag, e.getMessage());
		}
		if (addressList != null && addressList.size() > 0) {
			Address address = addressList.get(0);
			city = address.getLocality();

			String country = address.getCountryName();
			String code = address.getCountryCode();
			com.tencent.common.base.util.Logger.info(tag, "country=" + country + " city=" + city + " code="
					+ code);
		}
		return city;
	}

}
