package com.talmevex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talmevex.appmanager.AppManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityDBHelperTest {

	@Before
	public void setUp() throws Exception {
		AppManagerTest.resetSingletons();
	}

	@Test
	public void searchesTheBundledCityDatabase() {
		CityDBHelper db = CityDBHelper.getInstance();
		ArrayList domestic = db.searchCities("Shang");
		assertEquals(1, domestic.size());
		assertEquals("101020100", ((CityInfo) domestic.get(0)).code);
		assertEquals("上海", ((CityInfo) domestic.get(0)).city);
		// a trailing 市 is dropped
		assertEquals("101010100", db.findCity("北京市").code);
		assertNull(db.findCity("bei"));

		ArrayList world = db.searchWorldCities("o");
		assertEquals(3, world.size());
		assertEquals("United Kingdom", ((CityInfo) db.searchWorldCities("LONDON").get(0)).country);
	}

	@Test
	public void findsALocatedForeignCityByName() {
		CityInfo city = CityDBHelper.getInstance().findWorldCity("Tokyo ");
		assertEquals("1118370", city.code);
		assertEquals(false, city.domestic);
		assertNull(CityDBHelper.getInstance().findWorldCity("Atlantis"));
	}
}
