/*
 * Shows the feature guide as one inflated page inside a ScrollFirstGuide pager. The activity
 * finishes either when the start text view is clicked or when the pager reports a leftward fling
 * past its last page. Both routes end in onFoldFinished.
 */
package com.talmevex.ui.features;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talmevex.R;

/**
 * 引导页面
 */
public class FeaturesActivity extends Activity implements OnFoldFinishListener {

	/**
	 * 第一次启动配置
	 * 
	 * @param savedInstanceState
	 *            上一状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollFirstGuide scrollLayout = new ScrollFirstGuide(this);
		scrollLayout.setOnFoldFinishListener(this);
		LayoutInflater inflater = LayoutInflater.from(this);

		// 为开始按钮添加点击事件
		View featureView = inflater.inflate(R.layout.layout_feature, null, false);
		TextView goButton = (TextView) featureView.findViewById(R.id.textview_feature_go);
		goButton.setOnClickListener(new FinishClickListener(this));

		// With a single child, maxScroll is just snapThreshold, so the page can only overscroll
		// slightly in either direction.
		scrollLayout.addView(featureView);

		// 设置背景并显示
		scrollLayout.setBackgroundResource(R.color.feature_activity_color);
		setContentView(scrollLayout);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public final void onFoldFinished() {
		finish();
	}

}
