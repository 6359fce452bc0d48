/*
 * Checks CityDBHelper lookups after clearing the shared singletons through AppManagerTest, so the
 * helper is rebuilt for this test's application. findCity matches a full domestic name and returns
 * null for a fragment. findWorldCity tolerates a trailing space, marks its result as not domestic
 * and returns null for an unknown name.
 */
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityDBHelperTest {

	@Before
	public void setUp() throws Exception {
		AppManagerTest.resetSingletons();
	}

	@Test
	public void findsALocatedCityByItsName() {
		// a trailing 市 is dropped
		assertEquals("101010100", CityDBHelper.getInstance().findCity("北京市").code);
		assertNull(CityDBHelper.getInstance().findCity("bei"));
		CityInfo city = CityDBHelper.getInstance().findWorldCity("Tokyo ");
		assertEquals("1118370", city.code);
		assertEquals(false, city.domestic);
		assertNull(CityDBHelper.getInstance().findWorldCity("Atlantis"));
	}
}
