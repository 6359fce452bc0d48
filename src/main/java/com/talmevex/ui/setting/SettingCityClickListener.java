/*
 * Routes clicks on the city screen to static SettingCityActivity methods: the back button calls
 * onBackRequested and the search button calls searchCity. Any other view id is ignored.
 */
package com.talmevex.ui.setting;

import android.view.View;

import com.talmevex.R;

final class SettingCityClickListener implements View.OnClickListener {

	private SettingCityActivity activity = null;

	SettingCityClickListener(SettingCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.setting_city_back_button:
			SettingCityActivity.onBackRequested(this.activity);
			break;
		case R.id.setting_city_search_button:
			SettingCityActivity.searchCity(this.activity);
			break;
		default:
			break;
		}
	}

}
