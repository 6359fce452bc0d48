/*
 * Handles the delete confirmation dialog. The positive button reports usage and makes sure the
 * default category exists in the database, storing its apps' package names when
 * CategoryDBHelper.addCategory returns true. It then deletes the category at
 * activity.selectedPosition through AppManager and reloads the adapter. The negative button only
 * closes the dialog.
 */
package com.talmevex.ui.category;

import android.content.DialogInterface;

import com.talmevex.appmanager.AppManager;
import com.talmevex.appmanager.AppManagerApi;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.usage.UsageReporter;

import java.util.ArrayList;
import java.util.List;

final class CategoryDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	private CategoryEditActivity activity;
	
	CategoryDeleteConfirmListener(CategoryEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				UsageReporter.reportUsage(370022);
				
				AppManagerApi appManager = AppManager.getInstance(activity.getApplicationContext());
				if (CategoryDBHelper.getInstance().addCategory(AppManager.defaultCategory)) {
					List<AppInfo> appList = AppManager.getInstance(activity).getCategoryApps(AppManager.defaultCategory);
					if (appList != null && !appList.isEmpty()) {
						ArrayList<String> packageNames = new ArrayList<String>(appList.size());
						for (AppInfo appInfo : appList) {
							packageNames.add(appInfo.getPackageName());
						}
						CategoryDBHelper.getInstance().addApps(AppManager.defaultCategory, packageNames);
					}
				}
				// The name is read before setItems replaces the adapter's list, so
				// selectedPosition still points at the confirmed row.
				appManager.deleteCategory((String) activity.adapter.getItem(activity.selectedPosition));
				
				
				dialog.dismiss();
				// setItems also rewrites the stored positions of the remaining categories.
				activity.adapter.setItems(appManager.getCategoryNames());
				activity.adapter.notifyDataSetChanged();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
		}
	}

}
