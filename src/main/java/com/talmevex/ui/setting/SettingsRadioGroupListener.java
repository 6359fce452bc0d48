/*
 * Stores the lock-screen side chosen in the location dialog, writing bottom, left and right as 0,
 * 1 and 2 under S_L_S_D. Any change then sets L_V_L_X and L_V_L_Y to -1, calls refreshSettings and
 * dismisses SettingsActivity's dialogs. This happens even for an unknown id, which leaves S_L_S_D
 * as it was.
 */
package com.talmevex.ui.setting;

import android.widget.RadioGroup;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.dialog.DialogManager;
import com.tencent.common.base.util.Logger;

final class SettingsRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
	private SettingsActivity activity = null;

	SettingsRadioGroupListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Logger.info("SettingsActivity", "onCheckedChanged " + checkedId);
		switch (checkedId) {
		case R.id.radiobutton_bottom:
			PrefsStore.getInstance().putInt("S_L_S_D", 0);
			break;
		case R.id.radiobutton_left:
			PrefsStore.getInstance().putInt("S_L_S_D", 1);
			break;
		case R.id.radiobutton_right:
			PrefsStore.getInstance().putInt("S_L_S_D", 2);
			break;
		}
		// All stores happen before refreshSettings runs.
		PrefsStore.getInstance().putFloat("L_V_L_X", -1F);
		PrefsStore.getInstance().putFloat("L_V_L_Y", -1F);
		this.activity.refreshSettings();
		DialogManager.dismissDialogs(SettingsActivity.class);
	}

}
