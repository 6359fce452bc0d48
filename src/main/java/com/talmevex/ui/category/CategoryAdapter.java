/*
 * Backs the category edit list with an ordered list of category names and keeps the category
 * database in step with that order. setItems stores package names for each name that
 * CategoryDBHelper.addCategory accepts, then saves every name's position. After a drag, moveItem
 * reorders this list and the one returned by AppManager.getAllCategoryAppsSort, then saves
 * positions again. getView tags each row's delete button with its position, so the one shared
 * click listener can pass that position to the delete callback.
 */
package com.talmevex.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevex.R;
import com.talmevex.appinfo.CategoryInfo;
import com.talmevex.appmanager.AppManager;
import com.talmevex.db.CategoryDBHelper;
import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.usage.UsageReporter;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Assigned by reference in setItems and reordered in place by moveItem; getCount treats null
	 * as an empty list.
	 */
	private ArrayList<String> items;
	
	/**
	 * Limits the move usage report to the first move made through this adapter.
	 */
	private boolean hasReportedMove = false;
	
	/**
	 * Package-visible so CategoryDeleteClickListener can reach it; while it is null, delete taps
	 * do nothing.
	 */
	CategoryDeleteCallback itemActionCallback;
	
	private View.OnClickListener deleteClickListener = new CategoryDeleteClickListener(this);
	
	public CategoryAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(ArrayList<String> items) {
		this.items = items;

        long start, ab, bc, cd;
        for (String name : this.items) {
            // The app list is fetched and its package names stored only when addCategory returns
            // true for the name; every name still gets a position after the loop.
            if (CategoryDBHelper.getInstance().addCategory(name)) {
                start = System.currentTimeMillis();
                List<AppInfo> appList = AppManager.getInstance(context).getCategoryApps(name);
                if (appList != null && !appList.isEmpty()) {
                    long b = System.currentTimeMillis();
                    ArrayList<String> packageNames = new ArrayList<String>();
                    for (AppInfo appInfo : appList) {
                        packageNames.add(appInfo.getPackageName());
                    }
                    long c = System.currentTimeMillis();
                    CategoryDBHelper.getInstance().addApps(name, packageNames);
                    long d = System.currentTimeMillis();
                    // ab covers fetching the app list, bc building the package names, and cd the
                    // database write.
                    ab = b - start;
                    bc = c - b;
                    cd = d - c;
                    System.out.println("ab:" + ab + ", bc:" + bc + ", cd:" + cd);
                }
            }
        }
		CategoryDBHelper.getInstance().updateCategoryPositions(items);
	}
	
	public final void setItemActionCallback(CategoryDeleteCallback callback) {
		this.itemActionCallback = callback;
	}
	
	/**
	 * Because the item is removed before it is inserted, to is an index into the shortened list:
	 * with [A, B, C], moving 0 to 2 gives [B, C, A]. Both lists are moved by the same indices, so
	 * they must hold the categories in the same order.
	 */
	public final void moveItem(int from, int to) {
		Logger.info("CategoryEditAdapter", "start " + from + " down " + to);
		if (from != to) {

			List<CategoryInfo> categories = AppManager.getInstance(context).getAllCategoryAppsSort();
			CategoryInfo fromApp = categories.remove(from);
			categories.add(to, fromApp);
			
			
			String categoryName = this.items.get(from);
			this.items.remove(from);
			this.items.add(to, categoryName);
			
			if (!hasReportedMove) {
				UsageReporter.reportUsage(370024);
				hasReportedMove = true;
			}
			
			CategoryDBHelper.getInstance().updateCategoryPositions(this.items);
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they change when rows move.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_edit_item, parent, false);
			viewHolder = new CategoryViewHolder(this);

			viewHolder.deleteButton = ((ImageView) convertView.findViewById(R.id.category_edit_del));
			viewHolder.deleteButton.setOnClickListener(deleteClickListener);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.category_edit_text);
			convertView.findViewById(R.id.category_edit_move);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}
		
		String name = items.get(position);
		// Set on every bind because a recycled row can show a different position than the one it
		// was inflated for.
		viewHolder.deleteButton.setTag(Integer.valueOf(position));
		viewHolder.titleView.setText(name);
		
		// Both branches set the image and clickability, so a recycled row never keeps the default
		// category's locked button.
		if (name.equals(AppManager.defaultCategory)) {
			viewHolder.deleteButton.setImageResource(R.drawable.settle);
			viewHolder.deleteButton.setClickable(false);
		} else {
			viewHolder.deleteButton.setImageResource(R.drawable.red_icon);
			viewHolder.deleteButton.setClickable(true);
		}
		return convertView;
	}
}
