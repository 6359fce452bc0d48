/*
 * Checks the location lookup on the Robolectric host. A LocationFinder asked from a thread without
 * a looper still registers one update listener, answers its callback once a fix arrives, and
 * answers later requests at once from the held fix. A NetworkLocator with no fix stays pending. A
 * request made while every provider is off must not block the next one. Each test starts from
 * fresh singletons because setUp clears their static instance fields.
 */
package com.talmevex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talmevex.appmanager.AppManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationFinderTest {
	/**
	 * Last city name a callback received; it stays null when no callback ran.
	 */
	private String resolved;
	/**
	 * Counts callback runs, so a second answer from the held fix shows as 2.
	 */
	private int calls;

	@Before
	public void setUp() throws Exception {
		AppManagerTest.resetSingletons();
		// Clearing the static instance fields makes the next getInstance build a new object, so a
		// listener, pending request or held fix from an earlier test cannot carry over.
		for (Class<?> type : new Class<?>[] { LocationFinder.class, NetworkLocator.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void aLiveFixRequestedFromAWorkerThreadResolvesTheCity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is on, so exactly one update listener is expected below.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		final LocationFinder finder = LocationFinder.getInstance();
		finder.setListener(new CityCallback() {
			public void onCityResolved(String cityName) {
				resolved = cityName;
				calls++;
			}
		});
		// WeatherFetchTask asks from its own thread, which has no looper
		Thread worker = new Thread(new Runnable() {
			public void run() {
				finder.requestLocation();
			}
		});
		// join makes the worker's registration finish before the listener count is checked.
		worker.start();
		worker.join();
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		shadowOf(manager).simulateLocation(fix);
		// Idling the main looper runs any work the simulated fix posted there before calls is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// the host has no geocoder backend, so the city name itself is null
		assertEquals(1, calls);
		// No new fix is simulated, so a second call can only come from the fix kept from the first
		// one.
		finder.requestLocation();
		assertEquals("the held fix answers the next request at once", 2, calls);
	}

	@Test
	public void withoutANetworkFixTheRequestStaysPending() {
		NetworkLocator locator = NetworkLocator.getInstance();
		locator.setCallback(new LocateCallback() {
			public void onNetworkLocated(String cityName) {
				resolved = cityName;
			}
		});
		locator.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		// With no fix simulated, the locator must still report itself as locating after the looper
		// is idle.
		assertTrue("the request stays pending", locator.isLocating());
		assertNull(resolved);
	}

	@Test
	public void aRequestWithLocationOffDoesNotHoldBackTheNextOne() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		LocationFinder finder = LocationFinder.getInstance();
		// With both providers off this request registers no listener, and it must not leave a
		// request marked as in flight.
		finder.requestLocation();
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		finder.requestLocation();
		// One listener after the second request shows the first request, made with location off,
		// did not hold it back.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
	}
}
