/*
 * Tests the HomescreenGuidance activity, which is started with an INTENT_EXTRA_SHOWTIMES count.
 * The tests check which arrow it points with, how many rounds it plays, when it finishes and when
 * it records H_S_U_G. AppManagerTest.resetSingletons runs before each test so that stored
 * preferences start unset. The arrow follows S_L_S_D: 1 gives the left arrow, and with nothing
 * stored the up arrow is shown. With the manufacturer string set, a tips dialog comes first,
 * H_S_U_G is written only after OK is tapped, and the dialog is registered with DialogManager
 * under the activity class.
 */
package com.talmevex.ui.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBuild;

import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.ui.dialog.DialogManager;
import com.talmevex.appmanager.AppManagerTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomescreenGuidanceTest {

	@Before
	public void setUp() throws Exception {
		AppManagerTest.resetSingletons();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The count goes in through the intent extra. With 1, the activity finishes on its own within
	 * 2000 ms. With 2, it is still running after 900 ms with one round played.
	 */
	private static HomescreenGuidance start(int times) {
		return Robolectric.buildActivity(HomescreenGuidance.class,
				new Intent().putExtra("INTENT_EXTRA_SHOWTIMES", times)).setup().get();
	}

	@Test
	public void guidancePointsAtTheChosenSideAndATapEndsIt() {
		PrefsStore.getInstance().putInt("S_L_S_D", 1);
		HomescreenGuidance activity = start(2);
		idleFor(100);
		// On a device without the tips dialog, H_S_U_G is written within the first 100 ms.
		assertTrue(PrefsStore.getInstance().getBoolean("H_S_U_G", false));
		assertEquals(activity.findViewById(R.id.imageview_jian_left), activity.arrowView);
		idleFor(800);
		assertEquals(View.VISIBLE, activity.arrowView.getVisibility());
		// At 900 ms in total the arrow is visible and one round has been counted.
		assertEquals(1, activity.playCount);
		assertFalse(activity.isFinishing());
		idleFor(1000);
		// A tap on the content view ends the guidance before its rounds run out.
		activity.contentView.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void guidanceFinishesAfterItsRounds() {
		HomescreenGuidance activity = start(1);
		idleFor(2000);
		assertEquals(activity.findViewById(R.id.imageview_jian_up), activity.arrowView);
		assertTrue(activity.isFinishing());
		// With a count of 1, H_S_U_G stays false, unlike the count-2 run above.
		assertFalse(PrefsStore.getInstance().getBoolean("H_S_U_G", false));
	}

	@Test
	public void xiaomiTipsDialogStartsTheGuidance() {
		ShadowBuild.setManufacturer("Xiaomi");
		HomescreenGuidance activity = start(2);
		idleFor(100);
		// The tips dialog comes before the guidance, so the flag is still unset.
		assertFalse(PrefsStore.getInstance().getBoolean("H_S_U_G", false));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_text_ok).performClick();
		idleFor(10);
		assertTrue(PrefsStore.getInstance().getBoolean("H_S_U_G", false));
		assertFalse(dialog.isShowing());

		// the tips dialog is registered under the guidance screen
		start(2);
		idleFor(100);
		// A second launch shows the tips dialog again; DialogManager.dismissDialogs with the
		// activity class closes it, which proves the dialog was registered under that class.
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		DialogManager.dismissDialogs(HomescreenGuidance.class);
		assertFalse(dialog.isShowing());
	}
}
