/*
 * Finishes the edit screen from the return button with RESULT_OK, the same result the back key
 * gives in CategoryEditActivity.onKeyDown.
 */
package com.talmevex.ui.category;

import android.app.Activity;
import android.view.View;

final class CategoryReturnClickListener implements View.OnClickListener {
	
	private CategoryEditActivity activity;
	
	CategoryReturnClickListener(CategoryEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
