/*
 * Checks ProtocolWeatherForecast against the replies served under the StandIn rule: a known city
 * code yields its forecast days, and an unknown one yields an empty list.
 */
package com.talmevex.protocol.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talmevex.standin.StandIn;
import com.talmevex.weather.WeatherInfo;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolRequestsTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void fetchesDomesticWeatherForKnownAndUnknownCities() {
		// From 16:00 local time two entries are expected and one before that, so the expected size
		// follows the clock.
		boolean evening = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) >= 16;
		ArrayList<WeatherInfo> beijing = new ProtocolWeatherForecast().getWcnWeatherForecast("101010100", "Beijing");
		// Today is the last entry whether one or two come back, which dayOffset 0 confirms.
		WeatherInfo today = beijing.get(beijing.size() - 1);
		assertEquals(evening ? 2 : 1, beijing.size());
		assertEquals(0, today.dayOffset);
		assertEquals(12, today.highTemp);
		assertEquals(2, today.lowTemp);
		assertEquals(1, today.nightCondition);
		assertTrue("an unknown city has no days", new ProtocolWeatherForecast().getWcnWeatherForecast("999", "Nowhere").isEmpty());
	}
}
