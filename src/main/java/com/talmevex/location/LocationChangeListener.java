/*
 * Forwards each location fix to its LocationFinder by setting finder.location and then calling
 * notifyListener. Status and provider events are ignored.
 */
package com.talmevex.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each live fix to LocationFinder, which resolves the city and tells its listener.
 */
final class LocationChangeListener implements LocationListener {

	private LocationFinder finder;

	LocationChangeListener(LocationFinder finder) {
		this.finder = finder;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// The field is assigned first so that it already holds this fix when notifyListener is
		// called.
		finder.location = location;
		finder.notifyListener();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
