package com.tencent.map.a.a;

/**
 * Stand-in for the network-location SDK's result record: city name, latitude and longitude.
 */
public class d {
	public double b;
	public double c;
	public String k;

	@Override
	public String toString() {
		return "city=" + k + " lat=" + b + " lon=" + c;
	}
}
