/*
 * Exercises DialogBuilder and DialogManager. The int passed to create picks the layout, as these
 * tests use it: 0 is text with two buttons, 1 a LocationDialog, 2 an edit box and 3 a single
 * button. A shown dialog is listed in DialogManager.dialogsByClass under its owner class. A button
 * click calls its listener with the BUTTON_ constant, dismisses the dialog and takes it off that
 * list. setUp clears the static map, because it keeps entries from test to test.
 */
package com.talmevex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.talmevex.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogBuilderTest {

	private Activity activity;
	/**
	 * Records, in order, the which value of each listener call.
	 */
	private final List<Integer> clicks = new ArrayList<Integer>();
	private final DialogInterface.OnClickListener recorder = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			clicks.add(which);
		}
	};

	@Before
	public void setUp() {
		DialogManager.dialogsByClass.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void textDialogButtonCallsListenerThenDismissesAndLeavesManager() {
		Dialog dialog = new DialogBuilder(activity, DialogBuilderTest.class)
				.setTitleRes(R.string.setting_location_left).setMessage("body")
				.setPositiveButton(R.string.setting_location_right, recorder)
				.setNegativeButton(R.string.setting_location_bottom, recorder).create(0);
		dialog.show();
		// Lets any posted show work run before the manager's list is read.
		idle();
		assertEquals(1, ((List<?>) DialogManager.dialogsByClass.get(DialogBuilderTest.class)).size());
		assertEquals("body", ((TextView) dialog.findViewById(R.id.dialog_text_text)).getText().toString());

		dialog.findViewById(R.id.dialog_text_ok).performClick();
		idle();

		assertEquals(1, clicks.size());
		assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
		assertFalse(dialog.isShowing());
		// The dialog is gone, but the owner's key stays in the map with an empty list;
		// dismissDialogs, checked below, removes the key itself.
		assertTrue(((List<?>) DialogManager.dialogsByClass.get(DialogBuilderTest.class)).isEmpty());
	}

	@Test
	public void buttonWithoutListenerStillDismisses() {
		Dialog dialog = new DialogBuilder(activity, DialogBuilderTest.class)
				.setPositiveButton(R.string.setting_location_left, null).create(2);
		dialog.show();
		idle();
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("x");
		dialog.findViewById(R.id.dialog_edittext_ok).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void oneButtonDialogAndLocationDialogAndDismissAll() {
		Dialog one = new DialogBuilder(activity, DialogBuilderTest.class)
				.setTitleRes(R.string.setting_location_left)
				.setNegativeButton(R.string.setting_location_bottom, recorder).create(3);
		one.show();
		idle();
		// In the one-button layout the negative button is dialog_button_button2.
		one.findViewById(R.id.dialog_button_button2).performClick();
		idle();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(0));

		LocationDialog location = (LocationDialog) new DialogBuilder(activity, DialogBuilderTest.class).create(1);
		final int[] checked = {0};
		// The first option is checked before the listener is attached. The assertion after the
		// click then checks that the listener receives the right button.
		location.checkOption(R.id.radiobutton_left);
		location.setCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checked[0] = checkedId;
			}
		});
		location.show();
		idle();
		location.findViewById(R.id.radiobutton_right).performClick();
		assertEquals(R.id.radiobutton_right, checked[0]);

		DialogManager.dismissDialogs(DialogBuilderTest.class);
		assertFalse(location.isShowing());
		// dismissDialogs closes every dialog the class owns and drops the class's key from the
		// map.
		assertNull(DialogManager.dialogsByClass.get(DialogBuilderTest.class));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
