/*
 * Click handler for the start button; it closes the guide through FeaturesActivity.onFoldFinished,
 * the same path the pager uses.
 */
package com.talmevex.ui.features;

import android.view.View;

/**
 * 点击事件监听器
 */
final class FinishClickListener implements View.OnClickListener {

	private FeaturesActivity activity;

	FinishClickListener(FeaturesActivity activity) {
		this.activity = activity;
	}

	/**
	 * 执行点击事件。
	 */
	@Override
	public final void onClick(View v) {
		activity.onFoldFinished();
	}
}
