/*
 * Robolectric tests drive the GuideAnimation activity through its timed steps by advancing the
 * paused main looper's clock, and check the float-permission dialogs, which branch on the device
 * manufacturer string. Before each test, SettingsActivityTest.resetSingletons runs so preference
 * values and managers from one test don't carry into the next. The step test advances time in
 * slices and reads the activity's fields between them, so its asserts depend on the activity's
 * animation durations. The dialog tests set needsRecheck after create and before start and resume,
 * and look for the dialog only after those calls.
 */
package com.talmevex.ui.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBuild;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.ui.setting.SettingsActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideAnimationTest {

	@Before
	public void setUp() throws Exception {
		SettingsActivityTest.resetSingletons();
	}

	/**
	 * Runs every task and animation frame due on the main looper within the next ms milliseconds;
	 * calls add up, so the first test reaches 700 + 600 + 200 = 1500 ms before the picture step.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void guideStepsThroughToPlacingTheFloatingIcon() {
		// F_O_S is cleared first so the final assert shows that the guide itself set it to true.
		PrefsStore.getInstance().putBoolean("F_O_S", false);
		GuideAnimation activity = Robolectric.buildActivity(GuideAnimation.class).setup().get();
		// By 700 ms the background fade is expected at 0.9 alpha; the 0.01 tolerance absorbs frame
		// timing.
		idleFor(700);
		assertEquals(0.9f, activity.backgroundLayout.getAlpha(), 0.01f);
		idleFor(600);
		assertNotNull(activity.outerCircle);
		idleFor(200);
		// the picture view's draw thread needs a real surface; its end hands on to step 3
		assertNotNull(activity.pictureView);
		// The next step is started by hand here and given 5000 ms to finish its sweep.
		activity.pictureObserver.startNextStep();
		// The expected x is the layout width minus half the circle minus half the scaled circle;
		// for example, width 1080, circle 200 and scale 1.5 give 1080 - 100 - 150 = 830, within 1
		// px.
		idleFor(5000);
		// the sweep ended at the right edge and the guide handed over to the floating icon
		assertEquals(activity.backgroundLayout.getWidth() - activity.outerCircle.getWidth() / 2
				- activity.outerCircle.getWidth() * activity.scale / 2f, activity.outerCircle.getX(), 1f);
		assertTrue(activity.isFinishing());
		// Once the guide hands over and finishes, F_O_S reads true.
		assertTrue(PrefsStore.getInstance().getBoolean("F_O_S", false));
	}

	@Test
	public void floatPermissionDialogOpensAppDetails() {
		ShadowBuild.setManufacturer("Xiaomi");
		ActivityController<GuideAnimation> controller = Robolectric.buildActivity(GuideAnimation.class).create();
		GuideAnimation activity = controller.get();
		// The flag is set on the created activity before start and resume run, so those calls see
		// it.
		activity.needsRecheck = true;
		controller.start().resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.str_open_float_dialog_text_normal),
				((TextView) dialog.findViewById(R.id.dialog_text_text)).getText().toString());
		// Tapping OK is expected to open the system app-details screen for this package and finish
		// the activity.
		dialog.findViewById(R.id.dialog_text_ok).performClick();
		// A short idle runs anything the click posted before the started intent is read.
		idleFor(10);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		// The data URI is "package:" followed by the application's package name.
		assertEquals("package:com.talmevex", details.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherDevicesGetTheRestartDialog() {
		// Any manufacturer string outside the specially handled one gets the restart dialog, and
		// needsRecheck is cleared once it is shown.
		ShadowBuild.setManufacturer("unknown");
		ActivityController<GuideAnimation> controller = Robolectric.buildActivity(GuideAnimation.class).create();
		controller.get().needsRecheck = true;
		controller.start().resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(controller.get().getString(R.string.str_guide_reboot_dialog_title),
				((TextView) dialog.findViewById(R.id.dialog_text_title)).getText().toString());
		assertFalse(controller.get().needsRecheck);
	}
}
