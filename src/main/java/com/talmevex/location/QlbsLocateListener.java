/*
 * Library callback subclass that reports results to NetworkLocator. a(d) logs the data and takes
 * its field k as the city name, then calls a_2.a() and a_2.b() and clears locator.locating. It
 * passes that name, or null when no data came, to locator.callback. a() only logs, and a(int) logs
 * a text for status codes 1 to 4.
 */
package com.talmevex.location;

public final class QlbsLocateListener extends com.tencent.map.a.a.b_2 {

	private NetworkLocator locator;

	public QlbsLocateListener(NetworkLocator locator, int gpsInterval,
			int gpsDist, int netInterval, int accLimit) {
		super(1, 1, 3, 1);
		this.locator = locator;
	}

	@Override
	public final void a(com.tencent.map.a.a.d locationData) {
		String cityName = null;
		String msg;
		if (locationData != null) {
			msg = locationData.toString();
			com.tencent.common.base.util.Logger.info(locator.tag, "^^ " + msg);
			cityName = locationData.k;
			double lat = locationData.b;
			double longitude = locationData.c;
			com.tencent.common.base.util.Logger.info(locator.tag, "cit=" + cityName + " lat=" + lat
					+ " longitude=" + longitude);
		}

		com.tencent.map.a.a.a_2.a();
		com.tencent.map.a.a.a_2.b();

		// Cleared before the callback, so the next requestLocation passes LocateHandler's
		// isLocating check.
		locator.locating = false;
		msg = "";
		msg += "^^ releaseQLBS ";
		com.tencent.common.base.util.Logger.info(locator.tag, msg);

		if (locator.callback != null)
			locator.callback.onNetworkLocated(cityName);
	}

	@Override
	public final void a() {
		com.tencent.common.base.util.Logger.info(locator.tag, "^^ onLocationDataUpdate ");
	}

	@Override
	public final void a(int statusCode) {
		String msg = null;
		switch (statusCode) {
		case 1:
			msg = "Gps Disabled";
			break;
		case 2:
			msg = "Gps Enabled";
			break;
		case 3:
			msg = "Wifi Disabled";
			break;
		case 4:
			msg = "Wifi Enabled";
			break;
		}
		com.tencent.common.base.util.Logger.info(locator.tag, "^^ strState " + msg);
	}

}
