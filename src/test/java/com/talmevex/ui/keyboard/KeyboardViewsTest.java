/*
 * Tests the keyboard views, each built directly with the application context except the T9 field,
 * which needs an activity. For InputPadView and InputPadViewFull, the tests check which keys have
 * click or long-click listeners, which key events the pads consume, and, for InputPadView in mode
 * 1, the star and pound images. For T9EditText, a context-menu action is expected to hide a
 * showing soft keyboard. For DialerEditText, a touch across the field is expected to select the
 * text it covers, and the field reports false from getDefaultEditable.
 */
package com.talmevex.ui.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talmevex.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardViewsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a bare event with only an action and a key code, which is all these handlers are
	 * given.
	 */
	private static KeyEvent key(int action, int code) {
		return new KeyEvent(action, code);
	}

	@Test
	public void dialPadBindsItsKeysAndConsumesDialKeys() {
		InputPadView pad = new InputPadView(app);
		// Long-pressing a digit key reports the long press as consumed.
		assertTrue("a key's long press is consumed", pad.findViewById(R.id.five).performLongClick());
		// The dial pad consumes a digit press and a pound release but returns false for a letter
		// key, leaving it for the view.
		assertTrue(pad.onKeyDown(KeyEvent.KEYCODE_5, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5)));
		assertTrue(pad.onKeyUp(KeyEvent.KEYCODE_POUND, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_POUND)));
		assertFalse(pad.onKeyDown(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		// In mode 1 the star and pound keys switch images; getCreatedFromResId reports which
		// drawable resource each image came from.
		pad.setMode(1);
		ImageButton star = (ImageButton) pad.findViewById(R.id.star);
		assertEquals(R.drawable.key_all, shadowOf(star.getDrawable()).getCreatedFromResId());
		ImageButton pound = (ImageButton) pad.findViewById(R.id.pound);
		assertEquals(R.drawable.delete, shadowOf(pound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void fullPadBindsAllKeysAndOnlyDeleteTakesLongPress() {
		InputPadViewFull pad = new InputPadViewFull(app);
		// Digit, letter, delete and t9 keys are sampled for click listeners.
		int[] ids = { R.id.k0, R.id.k9, R.id.a, R.id.m, R.id.z, R.id.del, R.id.t9 };
		for (int id : ids) {
			assertTrue(pad.findViewById(id).hasOnClickListeners());
		}
		// Delete consumes a long press, and the t9 key does not.
		assertTrue(pad.findViewById(R.id.del).performLongClick());
		assertFalse(pad.findViewById(R.id.t9).performLongClick());
		// A's release is consumed, its press goes on to the view.
		assertTrue(pad.onKeyUp(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertFalse(pad.onKeyDown(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// Unlike a letter press, a DEL press is consumed by the full pad.
		assertTrue(pad.onKeyDown(KeyEvent.KEYCODE_DEL, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
	}

	@Test
	public void t9FieldHidesTheSystemKeyboardAfterAMenuAction() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The field is placed in a real activity window so that it can take focus and the input
		// method manager can show the soft keyboard for it.
		T9EditText field = new T9EditText(activity);
		field.setText("42");
		activity.setContentView(field);
		assertTrue(field.requestFocus());
		InputMethodManager ime = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing the soft keyboard first means the later false result can only come from the
		// field hiding it.
		ime.showSoftInput(field, 0);
		assertTrue(shadowOf(ime).isSoftInputVisible());

		field.onTextContextMenuItem(android.R.id.selectAll);
		// 500 ms lets any delayed hide posted by the menu action run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(shadowOf(ime).isSoftInputVisible());
	}

	@Test
	public void dialerFieldSelectsTheTouchedText() {
		DialerEditText text = new DialerEditText(app);
		text.setText("123456");
		// Exact 400x100 bounds give the field a fixed layout, so touch x positions map to known
		// text offsets.
		text.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
		text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		text.layout(0, 0, 400, 100);
		long t = SystemClock.uptimeMillis();
		// Down at x 0 and up at x 399 span the whole width, so the selection runs from 0 to 6 and
		// covers all of "123456".
		text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
		text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 399, 10, 0));
		assertEquals(0, text.getSelectionStart());
		assertEquals(6, text.getSelectionEnd());
		assertFalse(text.getDefaultEditable());
	}
}
