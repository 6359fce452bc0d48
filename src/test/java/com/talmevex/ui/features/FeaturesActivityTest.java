/*
 * Checks the two ways the feature intro ends, both of which finish the activity: its start button,
 * and a fast leftward fling on its ScrollFirstGuide made right after launch.
 */
package com.talmevex.ui.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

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

	@Test
	public void flingingLeftOnTheLastPageEndsTheIntro() {
		FeaturesActivity activity = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
		// The guide is the first child of the content frame. It is laid out at 480×800 so that the
		// touches have a size to map onto.
		ScrollFirstGuide guide = (ScrollFirstGuide) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		guide.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		// x falls 200 px over 40 ms, with the gaps growing, which makes a fast left fling; the
		// first event is DOWN and the last is UP.
		float[] xs = { 400, 380, 340, 280, 200 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 300, 0));
		}
		assertTrue(activity.isFinishing());
	}
}
