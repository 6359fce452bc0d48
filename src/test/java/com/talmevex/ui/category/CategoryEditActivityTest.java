/*
 * Drives the category editor through Robolectric: adding a name through the add button and its
 * text dialog, renaming by tapping a row, deleting with a confirm dialog, refusing a duplicate
 * name, reordering rows by dragging a handle, and returning with RESULT_OK. Each check compares
 * the ListView adapter with the order stored by CategoryDBHelper, where AppManager.defaultCategory
 * stays last. setUp resets the shared singletons, installs one app and loads the category sort
 * before it builds the activity, so each test starts from a list that holds only the default
 * category.
 */
package com.talmevex.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerTest;
import com.talmevex.db.CategoryDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryEditActivityTest {

	private CategoryEditActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Runs before the install and the category load below, so both of those act on the reset
		// state.
		AppManagerTest.resetSingletons();
		AppManagerTest.install("com.example.mail", "Mail", true);
		AppManager.getInstance(com.talmevex.util.AppContextHolder.appContext).getAllCategoryAppsSort();
		activity = Robolectric.buildActivity(CategoryEditActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.category_edit_lsit);
	}

	/**
	 * Runs the main-looper tasks that are already due; dialog clicks can post work, so the checks
	 * that follow a click come after this call.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the name into the open edit dialog and presses OK. */
	private static void typeAndConfirm(String name) {
		// getLatestDialog returns the dialog shown most recently, so this must run right after the
		// add button or a row click has opened the edit dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(name);
		dialog.findViewById(R.id.dialog_edittext_ok).performClick();
		idle();
	}

	private void add(String name) {
		activity.findViewById(R.id.category_edit_add).performClick();
		typeAndConfirm(name);
	}

	@Test
	public void addRenameDeleteAndReturn() {
		String others = AppManager.defaultCategory;
		// Before any add, the only row is the default category.
		assertEquals(1, list.getAdapter().getCount());

		add("Games");
		// A new category goes in front of the default one, which stays last.
		assertEquals(Arrays.asList("Games", others), CategoryDBHelper.getInstance().getCategories());
		assertEquals("Games", list.getAdapter().getItem(0));

		shadowOf(list).performItemClick(0);
		assertEquals("Games", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext)).getText().toString());
		typeAndConfirm("Play");
		assertEquals(Arrays.asList("Play", others), CategoryDBHelper.getInstance().getCategories());

		// A ListView creates its child views only in a layout pass, so without these two calls
		// getChildAt(0) would return null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).findViewById(R.id.category_edit_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_text_ok).performClick();
		idle();
		// The OK button also closes the confirm dialog.
		assertFalse(confirm.isShowing());
		assertEquals(Arrays.asList(others), CategoryDBHelper.getInstance().getCategories());
		assertEquals(1, list.getAdapter().getCount());

		activity.findViewById(R.id.category_edit_return).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void addRefusesADuplicateName() {
		add("Games");
		add("Games");
		// The second add of the same name shows the conflict toast and adds nothing, so the list
		// keeps two rows: Games and the default category.
		assertEquals(activity.getString(R.string.category_edit_dialog_conflict), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
	}

	/** Drags the row of child index from by its handle onto child index to, then lifts or cancels. */
	private void drag(int from, int to, int end) {
		// from and to are indexes among the visible children, not adapter positions. The touch
		// lands 5 px inside the handle's left edge and 5 px below each row's top. All three events
		// share the down time t, with the move 50 ms later and the end event 100 ms later.
		View handle = list.getChildAt(from).findViewById(R.id.category_edit_move);
		float x = handle.getLeft() + 5, y0 = list.getChildAt(from).getTop() + 5, y1 = list.getChildAt(to).getTop() + 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, end, x, y1, 0));
	}

	/** Shows three rows from the given position on. */
	private void showRowsFrom(int position) {
		// Selects the position and lays the list out at 168 px tall, twice. The asserts then check
		// that the list settled with position as the first visible row and exactly three child
		// views.
		for (int pass = 0; pass < 2; pass++) {
			list.setSelection(position);
			list.measure(0, 0);
			list.layout(0, 0, 480, 168);
		}
		assertEquals(position, list.getFirstVisiblePosition());
		assertEquals(3, list.getChildCount());
	}

	@Test
	public void aScrolledListMovesRowsWhereTheyAreDropped() {
		for (String name : new String[] { "A", "B", "C", "D", "E" }) {
			add(name);
		}
		String others = AppManager.defaultCategory;
		// Trace: after the adds the order is A B C D E, then the default. With position 1 first on
		// screen, child 0 is B and child 1 is C. Dropping C onto B gives A C B D E, which shows
		// the drop adds the first visible position to the child index.
		showRowsFrom(1);
		drag(1, 0, MotionEvent.ACTION_UP);
		assertEquals(Arrays.asList("A", "C", "B", "D", "E", others), CategoryDBHelper.getInstance().getCategories());

		showRowsFrom(1);
		// Now the order is A C B D E, so children 0 to 2 are C, B and D. Dragging C onto D gives A
		// B D C E.
		drag(0, 2, MotionEvent.ACTION_UP);
		assertEquals(Arrays.asList("A", "B", "D", "C", "E", others), CategoryDBHelper.getInstance().getCategories());

		ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		// Counts the windows before the cancelled drag; any window the drag adds must be gone
		// after ACTION_CANCEL, and the stored order must stay as it was.
		int shown = windows.getViews().size();
		showRowsFrom(1);
		drag(0, 2, MotionEvent.ACTION_CANCEL);
		assertEquals(shown, windows.getViews().size());
		assertEquals(Arrays.asList("A", "B", "D", "C", "E", others), CategoryDBHelper.getInstance().getCategories());
	}

	@Test
	public void rowsFollowTheDraggedOrder() {
		add("Games");
		add("Tools");
		// Lays the list out so that it has child rows to drag.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// Drag Games by its handle onto the Tools row.
		View handle = list.getChildAt(0).findViewById(R.id.category_edit_move);
		float x = handle.getLeft() + 5, y0 = list.getChildAt(0).getTop() + 5, y1 = list.getChildAt(1).getTop() + 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
		// Dropping Games onto Tools swaps the two rows, both in the adapter and in the stored
		// order.
		assertEquals("Games", list.getAdapter().getItem(1));
		assertEquals(Arrays.asList("Tools", "Games", AppManager.defaultCategory), CategoryDBHelper.getInstance().getCategories());

		// The dragged order survives a later edit and a reopening.
		shadowOf(list).performItemClick(1);
		typeAndConfirm("Play");
		assertEquals(Arrays.asList("Tools", "Play", AppManager.defaultCategory), CategoryDBHelper.getInstance().getCategories());
		// A newly built activity reads the stored order, so the dragged order must still be there.
		ListView reopened = (ListView) Robolectric.buildActivity(CategoryEditActivity.class).setup().get().findViewById(R.id.category_edit_lsit);
		assertEquals("Tools", reopened.getAdapter().getItem(0));
		assertEquals("Play", reopened.getAdapter().getItem(1));
	}
}
