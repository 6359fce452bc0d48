/*
 * Tests the feedback screen against StandInServer through the StandIn rule. The email field is
 * filled from the device's account. commit checks the email first and then the text length. On
 * success it sends reportFeedBack_V001 with the text and the email, shows a toast and finishes; on
 * any refusal nothing reaches the server.
 */
package com.talmevex.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.widget.EditText;

import com.talmevex.R;
import com.talmevex.standin.StandIn;
import com.talmevex.standin.StandInServer;

import BELNONOR.MAP_SUIKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackActivityTest {

	@Rule
	public StandIn standIn = new StandIn();

	private FeedbackActivity activity;

	private void commit(String message) {
		((EditText) activity.findViewById(R.id.feedback_message)).setText(message);
		activity.findViewById(R.id.feedback_commit).performClick();
	}

	@Test
	public void sendsTheFeedbackWithTheAccountEmail() throws Exception {
		// The account is added before the activity is built, so that creating the screen can fill
		// in the email field.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ann@example.com", "com.google"));
		activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("ann@example.com", activity.mEmailView.getText().toString());

		commit("The panel is great");
		// The request is handled away from the main thread, so the loop sleeps in real time. It
		// tries up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each time
		// so that the posted success handling can run.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		StandInServer.Call call = StandInServer.last("reportFeedBack_V001");
		assertEquals("The panel is great", call.packet.get("content", ""));
		// The email is sent inside the suikey value's strMap under key 12, not as a top-level
		// field.
		assertEquals("ann@example.com", ((MAP_SUIKey) call.packet.get("suikey", new MAP_SUIKey())).strMap.get(12));
	}

	@Test
	public void refusesAMissingEmailOrText() {
		activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		commit("Some text");
		// With no account the email is empty, and the no-email toast comes before any text check.
		assertEquals(activity.getString(R.string.feedback_no_email), ShadowToast.getTextOfLatestToast());

		activity.mEmailView.setText("ann@example.com");
		// One character is refused as too short, and 1001 characters are refused as too long; both
		// show the same toast.
		commit("a");
		assertEquals(activity.getString(R.string.feedback_content), ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion cannot pass on the toast left from the previous commit.
		ShadowToast.reset();
		// A new char[1001] holds NUL characters; replacing them gives 1001 'x' characters.
		commit(new String(new char[1001]).replace('\0', 'x'));
		assertEquals(activity.getString(R.string.feedback_content), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(StandInServer.last("reportFeedBack_V001"));
	}
}
