/*
 * Opens a rename dialog for a tapped row, with the current name as its message and both buttons
 * routed to activity.renameListener. Taps on the default category open nothing.
 */
package com.talmevex.ui.category;

import android.view.View;
import android.widget.AdapterView;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.ui.dialog.DialogBuilder;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	private CategoryEditActivity activity;
	
	CategoryItemClickListener(CategoryEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String currentName = (String) activity.adapter.getItem(position);
		if (!AppManager.defaultCategory.equals(currentName)) {
			// Saved so CategoryRenameListener knows which name it is replacing.
			activity.selectedPosition = position;
			activity.dialog = new DialogBuilder(activity, CategoryEditActivity.class)
					.setPositiveButton(R.string.category_edit_dialog_ok, activity.renameListener)
					.setNegativeButton(R.string.category_edit_dialog_cancel, activity.renameListener)
					.setMessage(currentName)
					.setHint(R.string.category_edit_dialog_hint).create(2);
			activity.dialog.show();
		}
	}

}
