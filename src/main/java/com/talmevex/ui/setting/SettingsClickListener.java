/*
 * Dispatches clicks on the settings screen by view id. Each switch has a row and a toggle button,
 * and both flip a boolean preference, each read with default true: F_O_S for the float window,
 * S_L_S_S for the lock screen and S_W_O_S for weather. Only the row also flips the on-screen
 * switch. Turning F_O_S off closes all float views, and turning it on shows the small view. The
 * remaining rows call static SettingsActivity methods; unlisted ids do nothing.
 */
package com.talmevex.ui.setting;

import android.view.View;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.tencent.common.base.util.Logger;

final class SettingsClickListener implements View.OnClickListener {
	private SettingsActivity activity = null;

	SettingsClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View clickView) {

		switch (clickView.getId()) {
		case R.id.linearlayout_floatwindow_switch:
			Logger.info("SettingsActivity", "linearlayout_floatwindow_switch");
			// setChecked does not fire the view's click listener, so the toggle-button case below
			// is not run a second time. The switch and the preference stay in step only if they
			// matched before the click.
			activity.floatWindowSwitch.setChecked(!activity.floatWindowSwitch.isChecked());
			// With no stored value this reads true, so the first click stores false and closes the
			// float views.
			if (PrefsStore.getInstance().getBoolean("F_O_S", true)) {
				PrefsStore.getInstance().putBoolean("F_O_S", false);
				FloatWindowManager.getInstance().closeAllViewsSafely();
			} else {
				PrefsStore.getInstance().putBoolean("F_O_S", true);
				FloatWindowManager.getInstance().showSmallViewIfEnabled();
			}
			break;
		// Unlike the row case, the view's checked state is not touched here; only the preference
		// flips.
		case R.id.togglebutton_floatwindow_switch:
			Logger.info("SettingsActivity", "togglebutton_floatwindow_switch");
			if (PrefsStore.getInstance().getBoolean("F_O_S", true)) {
				PrefsStore.getInstance().putBoolean("F_O_S", false);
				FloatWindowManager.getInstance().closeAllViewsSafely();
			} else {
				PrefsStore.getInstance().putBoolean("F_O_S", true);
				FloatWindowManager.getInstance().showSmallViewIfEnabled();
			}
			break;
		case R.id.linearlayout_lockscreen_switch:
			Logger.info("SettingsActivity", "linearlayout_lockscreen_switch");
			activity.lockScreenSwitch.setChecked(!activity.lockScreenSwitch.isChecked());
			if (PrefsStore.getInstance().getBoolean("S_L_S_S", true)) {
				PrefsStore.getInstance().putBoolean("S_L_S_S", false);
			} else {
				PrefsStore.getInstance().putBoolean("S_L_S_S", true);
			}
			break;
		case R.id.togglebutton_lockscreen_switch:
			Logger.info("SettingsActivity", "togglebutton_lockscreen_switch");
			if (PrefsStore.getInstance().getBoolean("S_L_S_S", true)) {
				PrefsStore.getInstance().putBoolean("S_L_S_S", false);
			} else {
				PrefsStore.getInstance().putBoolean("S_L_S_S", true);
			}
			break;
		case R.id.linearlayout_lockscreen_location:
			// The stored side defaults to 0 and preselects the dialog's radio button.
			// SettingsRadioGroupListener writes it as 0 for bottom, 1 for left and 2 for right.
			int selectedRadio = PrefsStore.getInstance().getInt("S_L_S_D", 0);
			SettingsActivity.showLocationDialog(activity, activity.checkedChangeListener, selectedRadio);
			break;
		case R.id.linearlayout_weather_switch:
			activity.weatherSwitch.setChecked(!activity.weatherSwitch.isChecked());
			if (PrefsStore.getInstance().getBoolean("S_W_O_S", true)) {
				PrefsStore.getInstance().putBoolean("S_W_O_S", false);
			} else {
				PrefsStore.getInstance().putBoolean("S_W_O_S", true);
			}
			break;
		case R.id.togglebutton_weather_switch:
			if (PrefsStore.getInstance().getBoolean("S_W_O_S", true)) {
				PrefsStore.getInstance().putBoolean("S_W_O_S", false);
			} else {
				PrefsStore.getInstance().putBoolean("S_W_O_S", true);
			}
			break;
		case R.id.linearlayout_weather_setcity:
			SettingsActivity.openCitySetting(activity);
			break;
		case R.id.linearlayout_setting_rate:
			SettingsActivity.openMarketRating(activity);
			break;
		case R.id.linearlayout_setting_feedback:
			SettingsActivity.openFeedback(activity);
			break;
		case R.id.linearlayout_setting_exit:
			SettingsActivity.exitApp(activity);
			break;
		}
	}

}
