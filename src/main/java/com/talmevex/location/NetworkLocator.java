/*
 * Singleton front for network location: requestLocation only posts message 1 to a LocateHandler on
 * the main looper. QlbsLocateListener later clears locating and hands the city to callback through
 * these package-private fields.
 */
package com.talmevex.location;

import android.content.Context;
import android.os.Handler;

public class NetworkLocator {

	String tag = "NetworkLocateManager";
	Context context = com.talmevex.util.AppContextHolder.appContext;
	LocateCallback callback;
	QlbsLocateListener locator;
	boolean locating = false;
	/**
	 * Field initializers run in order, so context is set before its main looper is read here.
	 */
	private Handler handler = new LocateHandler(this, context.getMainLooper());
	private static NetworkLocator instance;

	public static NetworkLocator getInstance() {
		synchronized (NetworkLocator.class) {
			if (instance == null) {
				instance = new NetworkLocator();
			}
		}
		return instance;
	}

	public final boolean isLocating() {
		return locating;
	}

	public final void requestLocation() {
		handler.obtainMessage(1).sendToTarget();
	}

	public final void setCallback(LocateCallback callback) {
		this.callback = callback;
	}
}
