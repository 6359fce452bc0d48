/*
 * Robolectric tests of SettingsActivity, started with comfrom=floatwindow and idled once so its
 * posted start-up work has run. resetSingletons, which other test classes also call, clears static
 * instances through reflection so each test starts without objects from an earlier one. The tests
 * click rows and dialog buttons, then check the stored preferences, the activities started, the
 * service stopped and unbound, and when the activity finishes.
 */
package com.talmevex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.cloudconfig.VersionChecker;
import com.talmevex.service.BackgroundService;
import com.talmevex.service.ServiceClient;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;
import com.talmevex.ui.dialog.LocationDialog;
import com.talmevex.ui.feedback.FeedbackActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

	private Application app;

	/** Clears the app's singletons that hold a context or state between tests. */
	public static void resetSingletons() throws Exception {
		// Robolectric gives each test a new application, so the static context holder is pointed
		// at the current one.
		com.talmevex.util.AppContextHolder.appContext = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "com.talmevex.cloudconfig.PrefsStore", "com.talmevex.db.CityDBHelper",
				"com.talmevex.weather.WeatherManager", "com.talmevex.ui.floatwindow.FloatWindowManager",
				"com.talmevex.service.ServiceClient" }) {
			// Each listed class must declare a static field named instance, or getDeclaredField
			// throws. Setting that field to null drops the object kept from an earlier test.
			Field instance = Class.forName(name).getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		resetSingletons();
		app = RuntimeEnvironment.getApplication();
		// this build is the latest unless a test offers a newer one
		StandInServer.data().latestBuild = 2;
	}

	private SettingsActivity start() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
				new Intent().putExtra("comfrom", "floatwindow")).setup().get();
		idle();
		return activity;
	}

	@Test
	public void togglesAndLockScreenSideAreStored() {
		SettingsActivity activity = start();
		assertTrue(activity.floatWindowSwitch.isChecked());

		activity.findViewById(R.id.linearlayout_floatwindow_switch).performClick();
		// Each switch preference is read with a default of true, so assertFalse passes only if the
		// click actually wrote false, not when the key is missing.
		assertFalse(PrefsStore.getInstance().getBoolean("F_O_S", true));
		assertFalse(activity.floatWindowSwitch.isChecked());
		activity.findViewById(R.id.togglebutton_lockscreen_switch).performClick();
		assertFalse(PrefsStore.getInstance().getBoolean("S_L_S_S", true));
		activity.findViewById(R.id.linearlayout_weather_switch).performClick();
		assertFalse(PrefsStore.getInstance().getBoolean("S_W_O_S", true));
		assertFalse(activity.weatherSwitch.isChecked());

		activity.findViewById(R.id.linearlayout_lockscreen_location).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LocationDialog);
		dialog.findViewById(R.id.radiobutton_left).performClick();
		idle();
		assertEquals(1, PrefsStore.getInstance().getInt("S_L_S_D", 0));
		// Picking left stores direction 1 and an X value of -1, and the zero delta demands the
		// exact float.
		assertEquals(-1f, PrefsStore.getInstance().getFloat("L_V_L_X", 0f), 0f);
		assertEquals(activity.getString(R.string.setting_location_left),
				((TextView) activity.findViewById(R.id.textview_lock_direction)).getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rowsOpenCityFeedbackAndStorePage() {
		SettingsActivity activity = start();
		activity.findViewById(R.id.linearlayout_weather_setcity).performClick();
		assertEquals(SettingCityActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.linearlayout_setting_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The rate row opens the store app's details page for this package and finishes the
		// settings screen.
		activity.findViewById(R.id.linearlayout_setting_rate).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.vending", store.getComponent().getPackageName());
		assertEquals("https://play.google.com/store/apps/details?id=com.talmevex", store.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitUnbindsAndStopsTheBackgroundService() {
		// Services are started first so that exit has a connection to unbind. The test expects
		// exactly one unbound connection and a stopped BackgroundService.
		ServiceClient.getInstance().startServices();
		SettingsActivity activity = start();
		activity.findViewById(R.id.linearlayout_setting_exit).performClick();
		assertEquals(BackgroundService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstRunOffersTheFloatWindowSettings() {
		// The version check runs before start, and the activity is then expected to show the
		// float-window dialog with its normal message.
		VersionChecker.checkVersion();
		SettingsActivity activity = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.str_open_float_dialog_text_normal),
				((TextView) dialog.findViewById(R.id.dialog_button_message)).getText().toString());
		// The first dialog button opens this app's details page in system settings and dismisses
		// the dialog.
		dialog.findViewById(R.id.dialog_button_button1).performClick();
		idle();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.talmevex", details.getDataString());
		assertFalse(dialog.isShowing());
	}

	/**
	 * Runs the main looper tasks that are due now. Unlike idleFor, it does not move the clock
	 * forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
