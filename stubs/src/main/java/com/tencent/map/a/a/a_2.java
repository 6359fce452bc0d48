package com.tencent.map.a.a;

import android.content.Context;

/**
 * Stand-in for the network-location SDK's manager. The SDK is licensed per app: a(String, String)
 * is its licence check, and this stand-in has no licence data, so the check always refuses and no
 * location is ever delivered. The request and release calls keep the SDK's bookkeeping: one
 * listener at a time, refused while the licence is not verified.
 */
public class a_2 {
	private static final a_2 INSTANCE = new a_2();
	private static boolean verified;
	private static b_2 listener;

	public static a_2 a() {
		return INSTANCE;
	}

	/** Licence check for an app name and key: always refused here. */
	public static boolean a(String appName, String licenseKey) {
		verified = false;
		return verified;
	}

	/** Starts updates for the listener; 0 on success, -1 when the licence is not verified. */
	public static int a(Context context, b_2 locationListener) {
		if (!verified || context == null || locationListener == null) {
			return -1;
		}
		listener = locationListener;
		return 0;
	}

	/** Stops updates and releases the listener. */
	public static void b() {
		listener = null;
	}
}
