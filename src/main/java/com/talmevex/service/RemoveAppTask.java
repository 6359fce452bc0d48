package com.talmevex.service;

import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerApi;
import com.tencent.a.a.a.a.a_2;

/**
 * Removes one package from AppManager's cache on a worker thread. The handler argument is not
 * kept.
 */
final class RemoveAppTask implements Runnable {
	private String payload;

	RemoveAppTask(MessengerHandler handler, String payload) {
		this.payload = payload;
	}

	public final void run() {
		AppManagerApi manager = AppManager.getInstance(a_2.a);
		manager.removeAppFromCache(payload);
	}
}
