/*
 * Drives SettingsActivity's update check against StandInServer and inspects the prompt it shows.
 * openSettings builds the activity, waits for the expected running total of recorded getUpdatesV2
 * calls and then runs the main looper. updateDialog finds the visible dialog whose title matches
 * the new-feature string. The preference L_N_S_T is read as the time of the last prompt or
 * up-to-date result, and the weekly limit depends on it.
 */
package com.talmevex.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BELNONOR.SoftUpdateInfo;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireInputStream;
import com.talmevex.R;
import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;
import com.talmevex.ui.setting.SettingsActivity;
import com.talmevex.ui.setting.SettingsActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the settings screen's update prompt: once a week, forced exit, up to date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateCheckTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void setUp() throws Exception {
		// The singletons are cleared through SettingsActivityTest's helper so that state from one
		// test does not carry into the next.
		SettingsActivityTest.resetSingletons();
	}

	private SettingsActivity openSettings(int checks) throws InterruptedException {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Polls every 50 ms for at most 200 rounds, about 10 seconds, because the call reaches the
		// server asynchronously. The count is cumulative, so a second openSettings in the same
		// test waits for 2.
		for (int i = 0; i < 200 && count("getUpdatesV2") < checks; i++) {
			Thread.sleep(50);
		}
		// Fails if the call never arrived and also if more calls than expected were made.
		assertEquals(checks, count("getUpdatesV2"));
		// The short sleep lets the reply be posted before idle() runs whatever the main looper has
		// queued, including showing the dialog.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static int count(String function) {
		int count = 0;
		for (StandInServer.Call call : StandInServer.calls()) {
			count += function.equals(call.function()) ? 1 : 0;
		}
		return count;
	}

	private static Dialog updateDialog() {
		String title = RuntimeEnvironment.getApplication().getString(R.string.str_update_new_feature);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A dialog without this title view gives null and is skipped. getShownDialogs also
			// keeps closed dialogs, hence the isShowing check.
			TextView text = (TextView) dialog.findViewById(R.id.dialog_button_title);
			if (dialog.isShowing() && text != null && title.contentEquals(text.getText())) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void optionalUpdateIsOfferedAtMostOnceAWeek() throws Exception {
		openSettings(1);
		Dialog dialog = updateDialog();
		assertNotNull(dialog);
		// The prompt time must have been stored within the last minute, that is, when this dialog
		// was shown.
		long shown = PrefsStore.getInstance().getLong("L_N_S_T", 0L);
		assertTrue(System.currentTimeMillis() - shown < 60000L);
		// Closes the optional prompt before settings is opened a second time.
		dialog.findViewById(R.id.dialog_button_button2).performClick();

		openSettings(2);
		// The second visit still queries the server, which is why 2 calls are awaited, but no
		// prompt may appear.
		assertNull("asked again within the week", updateDialog());
	}

	@Test
	public void forcedUpdateLeavesTheScreenOnExit() throws Exception {
		// In this case the prompt offers exit on button2 and is shown even though L_N_S_T was just
		// stamped.
		StandInServer.data().forcedBelowBuild = 3;
		// asked whatever the time of the last prompt
		PrefsStore.getInstance().putLong("L_N_S_T", System.currentTimeMillis());
		SettingsActivity activity = openSettings(1);
		Dialog dialog = updateDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_update_exit),
				((TextView) dialog.findViewById(R.id.dialog_button_button2)).getText().toString());
		dialog.findViewById(R.id.dialog_button_button2).performClick();
		// The click's work runs on the main looper, so it is idled before checking that the
		// activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void upToDateResultIsRememberedWithoutAPrompt() throws Exception {
		// The check finds no newer build, so no dialog appears, yet L_N_S_T must still be stamped
		// with the current time.
		StandInServer.data().latestBuild = 2;
		openSettings(1);
		assertNull(updateDialog());
		assertTrue(System.currentTimeMillis() - PrefsStore.getInstance().getLong("L_N_S_T", 0L) < 60000L);
	}

	@Test
	public void updateInfoWithoutTheAutoInstallTagKeepsItsDefault() {
		// The message carries only tag 0, a file name string. After it is read into SoftUpdateInfo
		// and written again, tag 9 must come out true, so that field keeps a true default when its
		// tag is absent.
		WireOutputStream message = new WireOutputStream();
		message.write("update-3.apk", 0);
		SoftUpdateInfo info = new SoftUpdateInfo();
		info.readFrom(new WireInputStream(message.toByteArray()));
		WireOutputStream again = new WireOutputStream();
		info.writeTo(again);
		assertTrue(new WireInputStream(again.toByteArray()).readBoolean(9, true));
	}
}
