/*
 * Checks three shared UI helpers: IconSizes' dp-to-pixel conversion, icon scaling and icon
 * diagonal; AppiconView's return to a plain circle draw once its ripple frames are done; and
 * BaseActivity's call order, in which a delayed step runs after initViews and initData. setUp
 * zeroes IconSizes' three static fields through reflection, so a size worked out under another
 * test's density qualifiers does not carry over.
 */
package com.talmevex.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;

import com.talmevex.ui.common.appicon.AppiconView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IconHelpersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		for (String name : new String[] { "iconSize", "diagonalX", "diagonalY" }) {
			Field field = IconSizes.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void iconsAreScaledToTheLauncherSize() {
		// At hdpi the density is 1.5: 3 dp × 1.5 = 4.5, which must come out as 5.
		assertEquals(5, IconSizes.dpToPx(app, 3f));
		int size = IconSizes.getIconSize(app);
		Drawable scaled = IconSizes.scaleDrawable(app, new BitmapDrawable(app.getResources(),
				Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888)));
		// The 10×20 bitmap is scaled so that its height equals the launcher icon size.
		assertEquals(size, ((BitmapDrawable) scaled).getBitmap().getHeight());
		// The diagonal is the square root of 2·size², truncated; for example, a size of 72 gives
		// 101.82, which becomes 101.
		assertEquals((int) Math.sqrt(2.0 * size * size), IconSizes.getIconDiagonal(app));
	}

	@Test
	public void iconDrawsAgainOnceItsRippleEnds() {
		AppiconView view = new AppiconView(app);
		view.setIconStyle(Color.RED, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), 48, 48);
		view.layout(0, 0, 100, 100);
		view.startRipple();
		// Draws 20 frames on throwaway canvases to run the ripple to its end. The next draw must
		// then paint one circle at full alpha, 255.
		for (int i = 0; i < 20; i++) {
			view.draw(new Canvas());
		}
		Canvas canvas = new Canvas();
		view.draw(canvas);
		assertEquals(1, shadowOf(canvas).getCirclePaintHistoryCount());
		assertEquals(255, shadowOf(canvas).getDrawnCircle(0).paint.getAlpha());
	}

	public static class Screen extends BaseActivity {
		final List<String> calls = new ArrayList<String>();

		@Override
		protected void initViews() {
			calls.add("views");
		}

		@Override
		protected void initData() {
			calls.add("data");
		}

		@Override
		protected void onDelayedInit() {
			calls.add("delayed");
		}
	}

	@Test
	public void baseActivityRunsItsStepsInOrder() {
		// create calls initViews and then initData at once. The delayed step is posted and runs
		// only after 80 ms of main-looper time.
		Screen screen = Robolectric.buildActivity(Screen.class).create(new Bundle()).get();
		assertEquals(Arrays.asList("views", "data"), screen.calls);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		assertEquals(Arrays.asList("views", "data", "delayed"), screen.calls);
	}
}
