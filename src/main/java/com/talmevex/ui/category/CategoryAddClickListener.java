/*
 * Opens the add-category dialog from the add button. The dialog is stored in activity.dialog so
 * CategoryAddListener can read the typed text from it, and both its buttons go to
 * activity.addListener.
 */
package com.talmevex.ui.category;

import android.view.View;
import android.widget.Toast;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerApi;
import com.talmevex.ui.dialog.DialogBuilder;

final class CategoryAddClickListener implements View.OnClickListener {
	
	private CategoryEditActivity activity;
	
	CategoryAddClickListener(CategoryEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppManagerApi appManager = AppManager.getInstance(activity.getApplicationContext());
		// The limit is checked before any dialog is built: at 20 or more categories only a toast
		// appears.
		if (appManager.getCategoryCount() >= 20) {
			Toast.makeText(activity, R.string.category_edit_more_than_20, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.dialog = new DialogBuilder(activity, CategoryEditActivity.class)
				.setPositiveButton(R.string.category_edit_dialog_ok, activity.addListener)
				.setNegativeButton(R.string.category_edit_dialog_cancel, activity.addListener)
				.setHint(R.string.category_edit_dialog_hint).create(2);
		activity.dialog.show();
	}

}
