/*
 * Runs WeatherManager's messages on the handler's thread. Message 0 starts a fetch thread, and 1
 * reloads the items and then starts one. Message 2, posted when a fetch ends, reloads the items,
 * refreshes the floating window's big view and resets the refresh mode.
 */
package com.talmevex.weather;

import android.os.Handler;
import android.os.Message;

import com.talmevex.ui.floatwindow.FloatWindowManager;

final class WeatherMessageHandler extends Handler {

	private WeatherManager manager;

	WeatherMessageHandler(WeatherManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			(new Thread(new WeatherFetchTask(manager))).start();
			break;
		case 1:
			manager.reloadItems();
			(new Thread(new WeatherFetchTask(manager))).start();
			break;
		case 2:
			manager.reloadItems();
			FloatWindowManager.getInstance().refreshBigView();
			if (manager.refreshMode == 2)
				FloatWindowManager.getInstance().scheduleBigViewRefresh();
			manager.refreshMode = 0;
			break;
		default:
			break;
		}
	}
}
