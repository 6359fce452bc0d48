/*
 * Lets the user search for a weather city and pick one from a list. onCreate wires the views and
 * binds an ArrayAdapter to the cityNames list. searchCity later queries CityDBHelper with the
 * trimmed keyword, refills cityNames in place and toggles between the list and the empty view. The
 * fromFloatWindow flag is set from the intent in onCreate and onNewIntent; it makes both back
 * paths return to the float window's big view after finishing. Click, item-click and handler
 * objects are created as fields, so they already exist when onCreate uses them.
 */
package com.talmevex.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.db.CityDBHelper;
import com.talmevex.db.CityInfo;
import com.talmevex.weather.WeatherManager;
import com.talmevex.ui.floatwindow.FloatWindowManager;

import java.util.ArrayList;

/**
 * 设置城市页面
 * 
 */
public class SettingCityActivity extends Activity {

	EditText searchEditText;
	ListView cityListView;
	TextView emptyView;
	ArrayAdapter cityAdapter;
	ArrayList cityList;
	/**
	 * Display strings parallel to cityList, in the same order. The adapter holds this exact list,
	 * so it must be cleared and refilled, never replaced.
	 */
	ArrayList cityNames;
	boolean fromFloatWindow;

	/**
	 * 按输入的关键字搜索城市并刷新列表
	 */
	static void searchCity(SettingCityActivity activity) {
		String keyword = activity.searchEditText.getText().toString().trim();
		// An empty or whitespace-only keyword does nothing, so the previous results stay on
		// screen.
		if (!TextUtils.isEmpty(keyword)) {
			// isDomestic chooses between the domestic and the world city queries. Both branches
			// drop the old list before querying.
			if (WeatherManager.getInstance().isDomestic) {
				CityDBHelper db = CityDBHelper.getInstance();
				if (activity.cityList != null) {
					activity.cityList.clear();
					activity.cityList = null;
				}
				activity.cityList = db.searchCities(keyword);
			} else {
				CityDBHelper db = CityDBHelper.getInstance();
				if (activity.cityList != null) {
					activity.cityList.clear();
					activity.cityList = null;
				}
				activity.cityList = db.searchWorldCities(keyword);
			}
			if (activity.cityNames == null) {
				activity.cityNames = new ArrayList();
			} else {
				activity.cityNames.clear();
			}
			if (activity.cityList != null && activity.cityList.size() > 0) {
				for (CityInfo city : (ArrayList<CityInfo>) activity.cityList) {
					// Builds "<city> - <province>" for domestic entries and "<city> - <country>"
					// for the rest, keeping cityList's order.
					String item = city.domestic ? city.city + " - " + city.province : city.city + " - " + city.country;
					activity.cityNames.add(item);
				}
			}
			// A null or empty query result leaves cityNames empty, which shows the empty view
			// instead of the list.
			if (activity.cityNames.size() > 0) {
				activity.emptyView.setVisibility(View.INVISIBLE);
				activity.cityListView.setVisibility(View.VISIBLE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.cityListView.setVisibility(View.INVISIBLE);
			}
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// Needed because the adapter's list was changed in place rather than swapped.
			activity.cityAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关闭页面，从悬浮窗进入时切回悬浮窗大视图
	 */
	static void onBackRequested(SettingCityActivity activity) {
		activity.finish();
		if (activity.fromFloatWindow) {
			FloatWindowManager.getInstance().switchToBigView();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.tencent.common.base.util.Logger.info("SettingCityActivity", "onCreate");

		cityNames = new ArrayList();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_city);

		findViewById(R.id.setting_city_back_button).setOnClickListener(clickListener);

		findViewById(R.id.setting_city_search_button).setOnClickListener(clickListener);

		searchEditText = (EditText) findViewById(R.id.setting_city_search_edittext);

		cityListView = (ListView) findViewById(R.id.setting_city_listview);
		cityAdapter = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, cityNames);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(itemClickListener);

		emptyView = (TextView) findViewById(R.id.setting_city_nullview);
		emptyView.setVisibility(View.INVISIBLE);
		
		// Asks for the soft keyboard when the window opens, so the search field is ready for
		// typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Intent intent = getIntent();
		handleIntent(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Reset on each intent, so a later intent without the "floatwindow" extra does not keep an
		// old true value.
		fromFloatWindow = false;
		if (null != intent) {
			String from = intent.getStringExtra("setcity");
			if (null != from && from.equals("floatwindow")) {
				fromFloatWindow = true;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		com.tencent.common.base.util.Logger.info("SettingCityActivity", "onResume");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Behaves the same as onBackRequested; the key then still goes to the default
			// handling.
			if(fromFloatWindow){
				FloatWindowManager.getInstance().switchToBigView();
			}
			result = super.onKeyDown(keyCode, event);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private View.OnClickListener clickListener = new SettingCityClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

	Handler handler = new SettingCityHandler(this);
}
