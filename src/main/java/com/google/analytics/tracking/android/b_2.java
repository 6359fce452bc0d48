package com.google.analytics.tracking.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
		NetworkType type = NetworkType.CT_NONE;
		Context context = com.tencent.a.a.a.a.a_2.a;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				type = info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.CT_WIFI : NetworkType.CT_MOBILE;
			}
		}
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
