/*
 * Robolectric tests of WeatherManager refreshes, using the server calls StandInServer records and
 * the forecast kept in PrefsStore. setUp resets the app singletons and also clears
 * WeatherManager's own instance. refreshAndWait starts a refresh and drives the main looper until
 * a WeatherInfo shows up among the manager's items. One test checks that a city name is resolved
 * to a code, that fetched values are saved, and that no second fetch happens in the same slot. The
 * other two seed saved forecasts and check what a failed fetch shows.
 */
package com.talmevex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talmevex.appmanager.AppManagerTest;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherManagerTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		AppManagerTest.resetSingletons();
		Field instance = WeatherManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the refresh: the fetch thread, then its message 2 back on the main thread. */
	private static WeatherInfo refreshAndWait(WeatherManager manager) throws InterruptedException {
		manager.refreshWeather();
		// Runs up to 300 rounds of idle plus 50 ms, about 15 s, and returns null if no WeatherInfo
		// appeared.
		for (int i = 0; i < 300 && firstWeather(manager) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return firstWeather(manager);
	}

	private static WeatherInfo firstWeather(WeatherManager manager) {
		// Returns the first WeatherInfo among the items, passing over items of other types.
		for (Object item : new ArrayList(manager.getItems())) {
			if (item instanceof WeatherInfo) {
				return (WeatherInfo) item;
			}
		}
		return null;
	}

	@Test
	public void refreshFetchesTheChosenCityOnceASlotAndSavesIt() throws Exception {
		WeatherManager.setCityName("Lon");
		WeatherManager manager = WeatherManager.getInstance();
		// a name with no code is looked up in the city database first
		WeatherInfo today = refreshAndWait(manager);

		// Lon resolves to code 44418, which is kept and also sent as the request query.
		assertEquals("44418", WeatherManager.getCityCode());
		assertEquals("44418", ((BELNONOR.GetWeatherForecastYahooReq) StandInServer.last("GetWeatherForecastYahoo").packet
				.get("req", new BELNONOR.GetWeatherForecastYahooReq())).query);
		assertNotNull(today);
		assertEquals(10, today.highTemp);
		assertEquals(5, today.lowTemp);
		// The fetched high of 10 is saved under W_L_T_H_T, and the code under W_L_S_C_D.
		assertEquals(10, PrefsStore.getInstance().getInt("W_L_T_H_T", 0));
		assertEquals("44418", PrefsStore.getInstance().getString("W_L_S_C_D", null));

		// screen-on in the same time slot fetches nothing
		StandInServer.clear();
		manager.updateWeatherData();
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep gives any fetch thread time to reach the server before the absence of a call
		// is checked.
		Thread.sleep(300);
		assertNull(StandInServer.last("GetWeatherForecastYahoo"));
	}

	@Test
	public void aFailedFetchShowsTheForecastSavedForTheSameCity() throws Exception {
		PrefsStore prefs = PrefsStore.getInstance();
		WeatherManager.setCityName("Atlantis");
		WeatherManager.setCityCode("999");
		// The saved name and code match the current city, and the update time is now, so the saved
		// values belong to the same city and day.
		prefs.putString("W_L_S_C_T", "Atlantis");
		prefs.putString("W_L_S_C_D", "999");
		prefs.putLong("W_L_U_T", System.currentTimeMillis());
		prefs.putInt("W_L_T_H_T", 21);
		prefs.putInt("W_L_T_L_T", 11);
		prefs.putInt("W_L_T_D_C", 1);
		prefs.putInt("W_L_T_N_C", 1);

		WeatherInfo today = refreshAndWait(WeatherManager.getInstance());
		// The fetch is still made and recorded; the 21 and Atlantis that are shown come from the
		// saved values.
		assertNotNull("the server knows no city 999", StandInServer.last("GetWeatherForecastYahoo"));
		assertNotNull(today);
		assertEquals(21, today.highTemp);
		assertEquals("Atlantis", today.cityName);
	}

	@Test
	public void aFailedFetchTheNextDayShowsTheSavedTomorrowAsToday() throws Exception {
		PrefsStore prefs = PrefsStore.getInstance();
		WeatherManager.setCityName("Atlantis");
		WeatherManager.setCityCode("999");
		prefs.putString("W_L_S_C_T", "Atlantis");
		prefs.putString("W_L_S_C_D", "999");
		// The update time is set one day back, and only the tomorrow keys, the ones with M, are
		// seeded.
		prefs.putLong("W_L_U_T", System.currentTimeMillis() - 86400000L);
		prefs.putInt("W_L_T_M_H_T", 18);
		prefs.putInt("W_L_T_M_L_T", 8);
		prefs.putInt("W_L_T_M_D_C", 1);
		prefs.putInt("W_L_T_M_N_C", 1);

		WeatherInfo shown = refreshAndWait(WeatherManager.getInstance());
		assertNotNull(shown);
		assertEquals(18, shown.highTemp);
		// The date text must hold today's day of month between spaces, e.g. " 7 " on the 7th.
		String today = " " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " ";
		assertTrue(shown.dateText, shown.dateText.contains(today));
		// kept as today's forecast, so it is not offered as tomorrow's again
		assertEquals(18, prefs.getInt("W_L_T_H_T", 0));
		// Once promoted to today, the saved tomorrow high is reset to INVALID_TEMPERATURE.
		assertEquals(WeatherInfo.INVALID_TEMPERATURE, prefs.getInt("W_L_T_M_H_T", 0));
	}
}
