/*
 * Exercises the floating icon and its expanded panel, FloatBigView, both run by FloatWindowManager
 * and checked through Robolectric's list of added windows. setUp nulls the static instance field
 * of five singletons through reflection and resets the small view's static state, so each test
 * builds fresh managers over the current app. tearDown closes every view, so no window is left for
 * the next test. The tests cover icon placement and flag timing, tap-to-open, dragging and
 * flinging, tab switching, rows that launch apps or screens, weather text, and closing by back key
 * or outside tap.
 */
package com.talmevex.ui.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.appmanager.AppManagerTest;
import com.talmevex.appmanager.RecentAppManager;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.service.BackgroundService;
import com.talmevex.service.ServiceClient;
import com.talmevex.ui.setting.SettingCityActivity;
import com.talmevex.ui.setting.SettingsActivity;
import com.talmevex.weather.LocationEntry;
import com.talmevex.weather.WeatherInfo;
import com.talmevex.weather.WeatherManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.talmevex.ui.floatwindow")
public class FloatPanelTest {
	private Application app;
	private FloatWindowManager manager;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Set before any manager instance is created below.
		com.talmevex.util.AppContextHolder.appContext = app;
		for (Class<?> c : new Class<?>[] { FloatWindowManager.class, PrefsStore.class, WeatherManager.class,
				RecentAppManager.class, ServiceClient.class }) {
			// Each listed class must declare a static field named instance, or getDeclaredField
			// throws and setUp fails.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		FloatWindowManager.resetSmallViewState();
		manager = FloatWindowManager.getInstance();
	}

	@After
	public void tearDown() {
		manager.closeAllViewsSafely();
	}

	private List<View> windows() {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	/**
	 * Returns the single window of the given type, or null if there is none; a second window of
	 * the same type fails the test.
	 */
	private <T extends View> T window(Class<T> type) {
		T found = null;
		for (View v : windows()) {
			if (type.isInstance(v)) {
				assertTrue("one window of a kind", found == null);
				found = type.cast(v);
			}
		}
		return found;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the event is recycled once it has been
		// dispatched.
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private FloatBigView openPanel() {
		manager.showBigView(app);
		// idle(0) runs only the tasks already due, without moving the clock on.
		idle(0);
		return window(FloatBigView.class);
	}

	private void assertCollapsed() {
		assertTrue(window(FloatBigView.class) == null);
		assertNotNull(window(FloatSmallView.class));
		assertFalse(manager.isBigViewShowing());
	}

	private static View row(View panel, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) panel.findViewById(listId);
		// Builds the row straight from the adapter, so rows can be clicked without laying out the
		// list.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void smallIconShowsOnceWithWeatherFlagThatHidesAfterFiveMinutes() {
		manager.showSmallViewIfEnabled();
		// A second call must not add a second window.
		manager.showSmallViewIfEnabled();
		assertEquals(1, windows().size());
		FloatSmallView small = window(FloatSmallView.class);
		WindowManager.LayoutParams params = small.getWindowParams();
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
		// Checks only that both bits of 0x40008 are set; other flag bits are ignored.
		assertEquals(0x40008, params.flags & 0x40008);
		// The icon starts against the right edge: x equals the screen width minus the window
		// width.
		assertEquals(small.screenWidth - params.width, params.x);
		View flag = small.findViewById(R.id.float_image_flag);
		assertEquals(View.VISIBLE, flag.getVisibility());
		assertEquals(1f, small.smallWindowLayout.getAlpha(), 0f);

		// After 300000 ms, which is five minutes, the flag hides and the icon fades to alpha 0.3.
		idle(300000);
		assertEquals(View.INVISIBLE, flag.getVisibility());
		assertEquals(0.3f, small.smallWindowLayout.getAlpha(), 0f);

		manager.closeAllViewsSafely();
		assertTrue(windows().isEmpty());
		// With F_O_S false, showSmallViewIfEnabled adds no window.
		PrefsStore.getInstance().putBoolean("F_O_S", false);
		manager.showSmallViewIfEnabled();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void tapOnIconWithFlagOpensPanelOnWeatherTab() {
		final List<Integer> received = new ArrayList<Integer>();
		Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		});
		// Binding to BackgroundService returns a Messenger that runs on the main looper, so each
		// message the panel sends is recorded by its what value.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundService.class), service.getBinder());
		manager.showSmallViewIfEnabled();
		FloatSmallView small = window(FloatSmallView.class);
		touch(small, MotionEvent.ACTION_DOWN, 20, 20);
		// A finger that moves by 2 px and 1 px between DOWN and UP still counts as a tap.
		touch(small, MotionEvent.ACTION_UP, 22, 21);

		FloatBigView big = window(FloatBigView.class);
		assertNotNull(big);
		assertTrue(window(FloatSmallView.class) == null);
		assertEquals(2, PrefsStore.getInstance().getInt("F_O_W_V", 0));
		assertTrue(PrefsStore.getInstance().getBoolean("S_F_W_I_F_S", false));
		assertEquals(new ComponentName(app, BackgroundService.class), shadowOf(app).getNextStartedService().getComponent());
		// After 20 ms the guide must be on page 2, and the service must have received exactly one
		// message, with what equal to 3.
		idle(20);
		assertEquals(2, big.scrollGuide.getCurrentIndex());
		assertEquals(Collections.singletonList(3), received);
	}

	@Test
	public void draggedIconFollowsTheFingerAndIsFlungOrSlidToAnEdge() {
		PrefsStore.getInstance().putBoolean("S_W_O_S", false);
		manager.showSmallViewIfEnabled();
		FloatSmallView small = window(FloatSmallView.class);
		WindowManager.LayoutParams params = small.getWindowParams();
		touch(small, MotionEvent.ACTION_DOWN, 10, 10);
		idle(20);
		touch(small, MotionEvent.ACTION_MOVE, 200, 248);
		// Trace: down at (10,10), then a move to (200,248). x moves by the finger's 190 px, and y
		// lands at 200 for a finger at 248.
		assertEquals(190, params.x);
		assertEquals(200, params.y);
		idle(10);
		// 100 px to the left within 10 ms is a fast fling, which sends the icon to the left edge
		// at x 0 while y stays at 200.
		touch(small, MotionEvent.ACTION_MOVE, 100, 248);
		touch(small, MotionEvent.ACTION_UP, 100, 248);
		idle(1000);
		assertEquals("a fast fling flies left", 0, params.x);
		assertEquals(200, params.y);

		touch(small, MotionEvent.ACTION_DOWN, 10, 10);
		idle(20);
		touch(small, MotionEvent.ACTION_MOVE, 200, 248);
		idle(100);
		// 20 px over 100 ms is a slow release, so the icon slides to the nearer edge, which the
		// assertion expects to be the right one.
		touch(small, MotionEvent.ACTION_MOVE, 180, 248);
		touch(small, MotionEvent.ACTION_UP, 180, 248);
		idle(1000);
		assertEquals("a slow release slides to the nearer edge", small.screenWidth - params.width, params.x);
	}

	@Test
	public void tabsSwitchByButtonAndBySwipe() {
		FloatBigView big = openPanel();
		int width = big.scrollGuide.getWidth();
		// The swipe positions below are fractions of this width, so it must be greater than zero.
		assertTrue(width > 0);

		// The tool button selects tab 1; after 400 ms the guide has scrolled by one page width.
		big.toolButton.performClick();
		assertEquals(1, PrefsStore.getInstance().getInt("F_O_W_V", 0));
		assertEquals(1, big.displayMode);
		idle(400);
		assertEquals(width, big.scrollGuide.getScrollX());

		float y = big.scrollGuide.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A swipe from 90% to 10% of the width within 40 ms moves on to page 2, at a scroll of
		// twice the width.
		float[] xs = { width * 0.9f, width * 0.7f, width * 0.4f, width * 0.1f };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			big.scrollGuide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0));
		}
		big.scrollGuide.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, xs[3], y, 0));
		idle(400);
		assertEquals(2, big.scrollGuide.getCurrentIndex());
		assertEquals(2 * width, big.scrollGuide.getScrollX());
		assertEquals(2, PrefsStore.getInstance().getInt("F_O_W_V", 0));
		assertEquals(2, big.displayMode);

		// A fling to the right goes back a page; a slow held drag of 40% to the left then goes on by
		// its distance, whatever the fling before it.
		swipe(big, y, t + 1000, 10, width * 0.1f, width * 0.3f, width * 0.6f, width * 0.9f);
		assertEquals(1, big.scrollGuide.getCurrentIndex());
		// Trace: the steps are 400 ms apart, and the finger moves from 90% to 50% of the width
		// over 2000 ms, ending on two equal points, so it is released with no speed. The 40%
		// distance alone moves the guide from page 1 to page 2.
		swipe(big, y, t + 2000, 400, width * 0.9f, width * 0.8f, width * 0.7f, width * 0.6f, width * 0.5f, width * 0.5f);
		assertEquals(2, big.scrollGuide.getCurrentIndex());
	}

	/**
	 * Sends the events step ms apart, with the first as DOWN and the last as UP, then idles 400 ms
	 * so the scroll can settle.
	 */
	private static void swipe(FloatBigView big, float y, long t, int step, float... xs) {
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			big.scrollGuide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * step, action, xs[i], y, 0));
		}
		idle(400);
	}

	@Test
	public void recentAppRowRelaunchesItsTask() {
		AppManagerTest.install("com.example.notes", "Notes", true);
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.id = -1;
		task.baseIntent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.notes", "com.example.notes.Main"));
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Collections.singletonList(task));
		FloatBigView big = openPanel();
		// The list has a row, so its empty text stays hidden.
		assertEquals(View.INVISIBLE, big.findViewById(R.id.floatContentRecent_nullTextView).getVisibility());

		View cell = row(big, R.id.floatContentRecentView, 0);
		assertEquals("Notes", ((TextView) cell.findViewById(R.id.float_app_name)).getText().toString());
		cell.performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.notes", started.getComponent().getPackageName());
		// The relaunch must carry exactly these three flags together.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_TASK_ON_HOME,
				started.getFlags());
		assertCollapsed();
	}

	@Test
	public void toolAppsComeFromToolConfigForTheDeviceBrandAndLaunch() {
		// With the manufacturer set to Xiaomi, only one of the two installed calculator packages
		// ends up in the tool list.
		ShadowBuild.setManufacturer("Xiaomi");
		AppManagerTest.install("com.android.calculator2", "Calculator", true);
		AppManagerTest.install("com.sec.android.app.popupcalculator", "Other brand", true);
		// Runs the loader on the test thread, so the tool list is filled before the next line
		// reads it.
		new TopAppLoader(manager).run();
		ArrayList<?> tools = manager.getAppInfos();
		assertEquals(1, tools.size());

		FloatBigView big = openPanel();
		row(big, R.id.floatContentToolView, 0).performClick();
		assertEquals("com.android.calculator2", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertCollapsed();
	}

	@Test
	public void withNoBrandTheConfigGivesNoToolsAndAToolTapStillCollapses() {
		// With no manufacturer and no brand the loader finds no tools. A tool added by hand must
		// still launch and collapse the panel.
		ShadowBuild.setManufacturer(null);
		ShadowBuild.setBrand(null);
		AppManagerTest.install("com.android.calculator2", "Calculator", true);
		new TopAppLoader(manager).run();
		assertTrue(manager.getAppInfos().isEmpty());

		AppInfo tool = new AppInfo();
		tool.setPackageName("com.android.calculator2");
		tool.setLabel("Calculator");
		manager.getAppInfos().add(tool);
		FloatBigView big = openPanel();
		row(big, R.id.floatContentToolView, 0).performClick();
		assertEquals("com.android.calculator2", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertCollapsed();
	}

	@Test
	public void forecastRowPlaysItsSceneAndLocationRowOpensCityScreen() {
		WeatherInfo rain = new WeatherInfo();
		rain.level = 4;
		rain.conditionText = "Rain";
		rain.cityName = "Lakeside";
		rain.temperatureText = "10/15";
		LocationEntry location = new LocationEntry();
		location.locationName = "Lakeside";
		ArrayList items = WeatherManager.getInstance().getItems();
		items.add(rain);
		items.add(location);
		FloatBigView big = openPanel();

		row(big, R.id.floatContentServiceView, 0).performClick();
		assertEquals("Rain", ((TextView) big.findViewById(R.id.top_weather_show_info)).getText().toString());
		// The addition line joins the city and the temperature with seven spaces and ends with a ℃
		// sign.
		assertEquals("Lakeside       10/15℃", ((TextView) big.findViewById(R.id.top_weather_show_addtion)).getText().toString());
		// Tapping this level-4 row turns on the rain scene and creates its animator.
		assertTrue(big.isRaining);
		assertNotNull(big.rainAnimator);

		row(big, R.id.floatContentServiceView, 1).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingCityActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("floatwindow", started.getStringExtra("setcity"));
		assertCollapsed();
	}

	@Test
	public void weatherRefreshWithoutForecastShowsTheLocationPrompt() {
		FloatBigView big = openPanel();
		manager.scheduleBigViewRefresh();
		// With no forecast rows, the refresh must show the location prompt within 500 ms.
		idle(500);
		assertEquals(app.getString(R.string.str_weather_tips_location),
				((TextView) big.findViewById(R.id.top_weather_show_info)).getText().toString());
	}

	@Test
	public void settingsGearOpensSettingsAndCollapses() {
		FloatBigView big = openPanel();
		big.findViewById(R.id.float_big_setting).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("floatwindow", started.getStringExtra("comfrom"));
		assertEquals(0x14000000, started.getFlags());
		assertCollapsed();
	}

	@Test
	public void backOrATapOutsideThePanelClosesIt() {
		FloatBigView big = openPanel();
		// The back key must be consumed, and it collapses the panel back to the icon.
		assertTrue(big.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertCollapsed();

		big = openPanel();
		View panel = big.findViewById(R.id.big_window_layout);
		// A touch 5 px inside the panel's top-left corner keeps the panel open; one 5 px below its
		// bottom edge closes it.
		touch(big, MotionEvent.ACTION_DOWN, panel.getLeft() + 5, panel.getTop() + 5);
		assertTrue("a touch inside the panel keeps it", manager.isBigViewShowing());
		touch(big, MotionEvent.ACTION_DOWN, panel.getLeft() + 5, panel.getBottom() + 5);
		assertCollapsed();
	}
}
