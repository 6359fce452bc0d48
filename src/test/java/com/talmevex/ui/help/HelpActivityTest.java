/*
 * Checks HelpActivity's expandable question list and back button. The list's group 1 is expanded,
 * then the list is measured and laid out by hand so its row views exist and can be searched.
 */
package com.talmevex.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talmevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelpActivityTest {

	@Test
	public void expandingAQuestionShowsItsAnswerAndBackCloses() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.help_list);
		// The adapter holds exactly four question groups.
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());

		list.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idle();
		// An ExpandableListView creates child rows only during layout; without measure and layout,
		// findViewById and getChildAt would find no rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		TextView answer = (TextView) list.findViewById(R.id.qa_answer_text);
		assertEquals(activity.getString(R.string.help_answer_lockscreen), answer.getText().toString());
		// Child 1 is group 1's header row, and its head image is expected to be marked selected
		// once the group is expanded.
		assertTrue(list.getChildAt(1).findViewById(R.id.qa_head_image).isSelected());

		activity.findViewById(R.id.help_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
