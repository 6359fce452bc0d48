package com.talmevex.ui.setting;

import BELNONOR.SoftUpdateInfo;

import android.os.Message;

import com.talmevex.floatwindow.UpdateListener;

final class SettingsSoftUpdateListener implements UpdateListener {

	private SettingsActivity activity = null;

	SettingsSoftUpdateListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdateResult(int retCode, SoftUpdateInfo info) {

		// The result is posted as what 0, with the code in arg1 and the info in obj.
		// SettingsUpdateHandler reads it back, and handleUpdate runs on the handler's thread rather
		// than the caller's.
		Message message = new Message();
		message.what = 0;
		message.arg1 = retCode;
		message.obj = info;
		this.activity.handler.sendMessage(message);
	}

}
