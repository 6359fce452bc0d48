/*
 * Unpacks a message with what 0 into its return code from arg1 and its SoftUpdateInfo from obj,
 * then passes both to handleUpdate on this handler's thread; other messages are dropped.
 */
package com.talmevex.ui.setting;

import BELNONOR.SoftUpdateInfo;

import android.os.Handler;
import android.os.Message;

final class SettingsUpdateHandler extends Handler {

	private SettingsActivity activity = null;

	SettingsUpdateHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			SettingsActivity.handleUpdate(this.activity, message.arg1, (SoftUpdateInfo) message.obj);
			break;
		}
	}

}
