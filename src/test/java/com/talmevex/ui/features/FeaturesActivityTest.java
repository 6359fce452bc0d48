package com.talmevex.ui.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talmevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeaturesActivityTest {

	@Test
	public void startButtonEndsTheIntro() {
		FeaturesActivity activity = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.textview_feature_go).performClick();
		assertTrue(activity.isFinishing());
	}
}
