package com.google.analytics.tracking.android;

import android.support.v4.app.ac;

import com.talmevex.model.httpdownload.http.NetworkType;

/**
 * The app's own network-type helper (not the analytics SDK): the current network and the time it
 * was last seen to change.
 */
public final class b_2 {
	private static NetworkType lastType;
	private static long changeTime;

	private b_2() {
	}

	/** Current network, through the app context. */
	public static synchronized NetworkType a() {
		int net = ac.a(com.tencent.a.a.a.a.a_2.a);
		NetworkType type = net == ac.NET_WIFI ? NetworkType.CT_WIFI : net == ac.NET_MOBILE ? NetworkType.CT_MOBILE : NetworkType.CT_NONE;
		if (type != lastType) {
			lastType = type;
			changeTime = System.currentTimeMillis();
		}
		return type;
	}

	/** Time the network was last seen to change. */
	public static synchronized long b() {
		a();
		return changeTime;
	}
}
