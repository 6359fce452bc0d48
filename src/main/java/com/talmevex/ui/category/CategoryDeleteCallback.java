/*
 * Opens the delete confirmation for a row. Its message is the delete text followed by the category
 * name, and both buttons go to activity.deleteConfirmListener.
 */
package com.talmevex.ui.category;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.ui.dialog.DialogBuilder;

public class CategoryDeleteCallback {
	final CategoryEditActivity activity;
	
	CategoryDeleteCallback(CategoryEditActivity activity) {
		this.activity = activity;
	}
	
	public void deleteAt(final int position) {
		// Stored before the dialog opens because CategoryDeleteConfirmListener reads it later to
		// find the category to delete.
		activity.selectedPosition = position;
		
		new DialogBuilder(activity, CategoryEditActivity.class)
		.setTitleRes(R.string.category_del_title)
		.setMessage(activity.getString(R.string.category_del_text) + activity.adapter.getItem(position))
		.setPositiveButton(R.string.category_edit_dialog_ok, activity.deleteConfirmListener)
		.setNegativeButton(R.string.category_edit_dialog_cancel, activity.deleteConfirmListener)
		.create(0).show();
	}
}
