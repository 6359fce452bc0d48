/*
 * Tests the rate and later buttons of RatingDialogActivity. setUp points AppContextHolder at the
 * test application and nulls PrefsStore's static instance, so I_G_G_S starts unset in each test.
 * Rate sets I_G_G_S, starts an ACTION_VIEW intent for the app's store details page addressed to
 * the store app's package, and finishes the activity. Later finishes without starting anything and
 * leaves the flag false.
 */
package com.talmevex.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RatingDialogActivityTest {

	@Before
	public void setUp() throws Exception {
		com.talmevex.util.AppContextHolder.appContext = RuntimeEnvironment.getApplication();
		// The preference store is rebuilt on the next getInstance, so a flag written in one test
		// can't show up in another.
		Field instance = PrefsStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void rateOpensTheStorePage() {
		RatingDialogActivity activity = Robolectric.buildActivity(RatingDialogActivity.class).setup().get();
		activity.findViewById(R.id.dialog_rate_ok).performClick();

		assertTrue(PrefsStore.getInstance().getBoolean("I_G_G_S", false));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store URL carries the application's package as its id parameter.
		assertEquals("https://play.google.com/store/apps/details?id=com.talmevex", intent.getDataString());
		// The intent names the store app's package explicitly, not just the URL.
		assertEquals("com.android.vending", intent.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterClosesWithoutRating() {
		RatingDialogActivity activity = Robolectric.buildActivity(RatingDialogActivity.class).setup().get();
		activity.findViewById(R.id.dialog_rate_cancel).performClick();

		assertFalse(PrefsStore.getInstance().getBoolean("I_G_G_S", false));
		// A null next-started activity shows that the later button starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
