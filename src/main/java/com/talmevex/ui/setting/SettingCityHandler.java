/*
 * Handler that calls SettingCityActivity.onBackRequested for its activity when a message with what
 * 0 arrives; every other what is ignored.
 */
package com.talmevex.ui.setting;

import android.os.Handler;
import android.os.Message;

final class SettingCityHandler extends Handler {

	private SettingCityActivity activity = null;

	SettingCityHandler(SettingCityActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SettingCityActivity.onBackRequested(this.activity);
			break;
		default:
			break;
		}
	}

}
