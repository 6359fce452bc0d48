/*
 * Runs an update check with a fresh UpdateChecker whose listener is the activity's updateCallback,
 * so results come back through that callback; checkUpdate receives true.
 */
package com.talmevex.ui.setting;

import com.talmevex.floatwindow.UpdateChecker;
import com.tencent.common.base.util.Logger;

final class CheckUpdateRunnable implements Runnable {

	private SettingsActivity activity = null;

	CheckUpdateRunnable(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Logger.info("SettingsActivity", "checkForUpdate()");
		UpdateChecker updateChecker = new UpdateChecker();
		updateChecker.setListener(this.activity.updateCallback);
		updateChecker.checkUpdate(true);
	}

}
