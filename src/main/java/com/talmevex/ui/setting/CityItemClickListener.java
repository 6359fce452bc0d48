/*
 * Handles a tap on a city search result. It reads the name and code at the tapped index of the
 * activity's cityList, shows a fetching toast, hands both to WeatherManager and records usage.
 */
package com.talmevex.ui.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talmevex.R;
import com.talmevex.db.CityInfo;
import com.talmevex.weather.WeatherManager;
import com.talmevex.usage.UsageReporter;
import com.talmevex.util.AppContextHolder;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	private SettingCityActivity activity;

	CityItemClickListener(SettingCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int itemIndex, long id) {
		// Taps outside the list are ignored. For example, with three cities an index of 3 returns
		// before any toast, store or report.
		if ((itemIndex < 0) || (this.activity.cityList == null)
				|| (itemIndex >= this.activity.cityList.size())) {
			return;
		}
		String cityName = ((CityInfo) this.activity.cityList.get(itemIndex)).city;
		String cityCode = ((CityInfo) this.activity.cityList.get(itemIndex)).code;

		Toast
				.makeText(
						AppContextHolder.appContext,
						activity.getResources().getString(
								R.string.setting_city_get_wetather),
						Toast.LENGTH_SHORT).show();

		// A missing name or code is stored as an empty string, so WeatherManager never receives
		// null from here.
		if (cityName == null)
			cityName = "";
		if (cityCode == null)
			cityCode = "";

		WeatherManager weatherMgr = WeatherManager.getInstance();

		// The city is stored through static setters before refreshFloatWindow and clearItems run
		// on the instance.
		WeatherManager.setCityName(cityName);
		WeatherManager.setCityCode(cityCode);
		weatherMgr.refreshFloatWindow();
		weatherMgr.clearItems();

		// SettingCityHandler handles what 0 by calling onBackRequested, the same call the back button
		// makes, 500 ms after the city is set.
		activity.handler.sendEmptyMessageDelayed(0, 500);

		UsageReporter.reportUsage(370130);
	}
}
