/*
 * When a package has no recent task, bringPackageToFront is expected to start that package's
 * launcher activity. The test registers the activity with a MAIN/LAUNCHER intent filter in the
 * shadow package manager, so a launch-intent lookup for the package resolves to that activity.
 */
package com.talmevex.ui.icon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecentTaskHelperTest {

	@Test
	public void appWithNoRecentTaskStartsFromItsLaunchIntent() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The activity is registered first, and the next line attaches the launcher filter to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

		RecentTaskHelper.bringPackageToFront(app, "com.example.notes");

		// Only the started component is compared, so any action or flags the helper adds don't
		// affect the test.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}
}
