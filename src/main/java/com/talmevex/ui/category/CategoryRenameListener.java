/*
 * Handles the rename dialog's buttons. The positive button keeps the dialog open in three cases:
 * an empty name (hint toast), a name equal to the old one (no toast), or AppManager.updateCategory
 * returning false (conflict toast). Otherwise it closes the dialog and reloads the adapter with
 * all category names. The negative button just closes the dialog.
 */
package com.talmevex.ui.category;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerApi;

import java.util.ArrayList;

final class CategoryRenameListener implements DialogInterface.OnClickListener {
	
	private CategoryEditActivity activity;
	
	CategoryRenameListener(CategoryEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				EditText editText = (EditText) activity.dialog.findViewById(R.id.dialog_edittext);
				String categoryName = editText.getText().toString();
				boolean renamed = true;
				if (TextUtils.isEmpty(categoryName)) {
					renamed = false;
					Toast.makeText(activity, R.string.category_edit_dialog_hint, Toast.LENGTH_SHORT).show();
				} else {
					AppManagerApi appManager = AppManager.getInstance(activity.getApplicationContext());
					// The old name comes from the row that CategoryItemClickListener stored in
					// selectedPosition.
					String oldName = (String) activity.adapter.getItem(activity.selectedPosition);
					// Example: renaming "Games" to "Games" calls no update and leaves the dialog
					// open without a message.
					if (oldName.equals(categoryName)) {
						renamed = false;
					} else {
						renamed = appManager.updateCategory(oldName, categoryName);
						if (!renamed) {
							Toast.makeText(activity, R.string.category_edit_dialog_conflict, Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				if (renamed) {
					dialog.dismiss();
					activity.dialog = null;
					
					
					ArrayList<String> categoryNames = AppManager.getInstance(activity.getApplicationContext()).getCategoryNames();
					activity.adapter.setItems(categoryNames);
					activity.adapter.notifyDataSetChanged();
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				activity.dialog = null;
				break;
		}
	}

}
