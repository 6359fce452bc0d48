package com.talmevex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talmevex.threadpool.SdCardUtils;

/**
 * Network type and storage checks.
 */
public final class DeviceChecks {
	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;

	private DeviceChecks() {
	}

	/** True when external storage is mounted read-write. */
	public static boolean isSdCardMounted() {
		return SdCardUtils.getSdCardPath() != null;
	}

	/** The current network: 0 none, 1 Wi-Fi, 2 mobile (any other connected type counts as mobile). */
	public static int networkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}
}
