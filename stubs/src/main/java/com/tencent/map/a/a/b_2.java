package com.tencent.map.a.a;

/**
 * Stand-in for the network-location SDK's listener base: constructed with the GPS interval, GPS
 * distance, network interval and accuracy level; told of results, data updates and provider states.
 */
public abstract class b_2 {

	public b_2(int gpsInterval, int gpsDistance, int netInterval, int accuracy) {
	}

	/** A location result. */
	public abstract void a(d data);

	/** Location data was updated. */
	public abstract void a();

	/** Provider state: 1 GPS off, 2 GPS on, 3 Wi-Fi off, 4 Wi-Fi on. */
	public abstract void a(int status);
}
