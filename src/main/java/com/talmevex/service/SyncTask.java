/*
 * Handles what 1 on the thread MessengerHandler starts: it checks for a software update, then
 * re-initialises AppManager with true.
 */
package com.talmevex.service;

import com.talmevex.cloudconfig.CloudConfigManager;
import com.talmevex.appmanager.AppManager;

final class SyncTask implements Runnable {
	private MessengerHandler handler;

	SyncTask(MessengerHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		new CloudConfigManager().checkSoftwareUpdate(handler.service
				.getApplicationContext());
		AppManager.getInstance(handler.service.getApplicationContext()).init(
				true);
	}
}
