package com.talmevex.util;

import com.talmevex.model.httpdownload.http.NetworkType;

/**
 * The current network type and the time it
 * was last seen to change.
 */
public final class NetworkTypeTracker {
	private static NetworkType lastType;
	private static long changeTime;

	private NetworkTypeTracker() {
	}

	/** Current network, through the app context. */
	public static synchronized NetworkType current() {
		int net = DeviceChecks.networkType(com.talmevex.util.AppContextHolder.appContext);
		NetworkType type = net == DeviceChecks.NET_WIFI ? NetworkType.CT_WIFI : net == DeviceChecks.NET_MOBILE ? NetworkType.CT_MOBILE : NetworkType.CT_NONE;
		if (type != lastType) {
			lastType = type;
			changeTime = System.currentTimeMillis();
		}
		return type;
	}

	/** Time the network was last seen to change. */
	public static synchronized long lastChangeTime() {
		current();
		return changeTime;
	}
}
