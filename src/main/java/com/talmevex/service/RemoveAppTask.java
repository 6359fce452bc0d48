/*
 * Removes the package given as payload from AppManager's cache, on the worker thread that
 * MessengerHandler starts for what 2.
 */
package com.talmevex.service;

import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerApi;
import com.talmevex.util.AppContextHolder;

final class RemoveAppTask implements Runnable {
	private String payload;

	RemoveAppTask(MessengerHandler handler, String payload) {
		this.payload = payload;
	}

	public final void run() {
		AppManagerApi manager = AppManager.getInstance(AppContextHolder.appContext);
		manager.removeAppFromCache(payload);
	}
}
