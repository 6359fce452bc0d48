/*
 * Turns a delete-button tap into a call to the adapter's callback, using the Integer position tag
 * that getView sets on the button.
 */
package com.talmevex.ui.category;

import android.view.View;

import com.talmevex.R;

final class CategoryDeleteClickListener implements View.OnClickListener {
	
	private CategoryAdapter adapter;
	
	CategoryDeleteClickListener(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() != R.id.category_edit_del) {
			return;
		}
		
		if (adapter.itemActionCallback != null) {
			adapter.itemActionCallback.deleteAt((Integer) v.getTag());
		}
	}

}
