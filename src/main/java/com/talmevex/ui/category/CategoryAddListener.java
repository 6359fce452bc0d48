/*
 * Handles the add dialog's buttons. For a non-empty name, the positive button lets
 * AppManager.addCategory decide; on success it reloads the adapter with all category names and
 * closes the dialog. A false result shows a conflict toast and leaves the dialog open so another
 * name can be tried. The negative button just closes the dialog.
 */
package com.talmevex.ui.category;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.usage.UsageReporter;

import java.util.ArrayList;

final class CategoryAddListener implements DialogInterface.OnClickListener {
	
	private CategoryEditActivity activity;
	private String name;
	
	CategoryAddListener(CategoryEditActivity activity) {
		this.activity = activity;
		name = null;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Relies on activity.dialog still being the dialog that CategoryAddClickListener
				// created.
				TextView editText = (TextView) activity.dialog.findViewById(R.id.dialog_edittext);
				CharSequence text = editText.getText();
				boolean added = false;
				// An empty name shows only the hint and keeps the dialog open.
				if (TextUtils.isEmpty(text)) {
					added = false;
					Toast.makeText(activity, R.string.category_edit_dialog_hint, Toast.LENGTH_SHORT).show();
					break;
				} else {
					name = text.toString();
					if (AppManager.getInstance(activity.getApplicationContext()).addCategory(name)) {
						added = true;
						UsageReporter.reportUsage(370023);
						ArrayList<String> categoryNames = AppManager.getInstance(activity.getApplicationContext()).getCategoryNames();
						// setItems also writes the new category into the stored order, so the list
						// and the database positions match.
						activity.adapter.setItems(categoryNames);
						activity.adapter.notifyDataSetChanged();
					}
				}
				
				if (added) {
					dialog.dismiss();
					activity.dialog = null;
				} else {
					Toast.makeText(activity.getApplicationContext(), R.string.category_edit_dialog_conflict, Toast.LENGTH_SHORT).show();
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				activity.dialog = null;
				break;
		}
	}

}
