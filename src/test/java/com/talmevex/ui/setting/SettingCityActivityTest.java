/*
 * Robolectric tests of SettingCityActivity, started with setcity=floatwindow after the shared
 * singletons are reset. search types a keyword into the search box and clicks the search button.
 * One test picks the single match and checks the stored city, the delayed close and the float
 * panel shown again. The other checks the empty view for a keyword that matches nothing.
 */
package com.talmevex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.floatwindow.FloatWindowManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingCityActivityTest {

	private SettingCityActivity activity;

	@Before
	public void setUp() throws Exception {
		SettingsActivityTest.resetSingletons();
		activity = Robolectric.buildActivity(SettingCityActivity.class,
				new Intent().putExtra("setcity", "floatwindow")).setup().get();
	}

	private void search(String keyword) {
		EditText edit = (EditText) activity.findViewById(R.id.setting_city_search_edittext);
		shadowOf(activity).setCurrentFocus(edit);
		edit.setText(keyword);
		activity.findViewById(R.id.setting_city_search_button).performClick();
	}

	@Test
	public void searchAndPickStoresTheCityThenCloses() {
		search("lond");
		ListView list = (ListView) activity.findViewById(R.id.setting_city_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("London - United Kingdom", list.getAdapter().getItem(0));

		// Picking the row stores the city name under S_W_S_C_T and a non-empty value under
		// S_W_S_C_D.
		shadowOf(list).performItemClick(0);
		assertEquals("London", PrefsStore.getInstance().getString("S_W_S_C_T", null));
		assertFalse(PrefsStore.getInstance().getString("S_W_S_C_D", "").isEmpty());
		// Closing is delayed: the activity is still open right after the click and is finishing
		// only once 500 ms of main looper time have run.
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(activity.isFinishing());
		// opened from the panel: back to the big float view
		assertTrue(FloatWindowManager.getInstance().isBigViewShowing());
	}

	@Test
	public void noMatchShowsTheEmptyText() {
		search("Atlantis");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_city_nullview).getVisibility());
		// When nothing matches, the list is made INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.setting_city_listview).getVisibility());
	}
}
