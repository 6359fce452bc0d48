/*
 * Sets a fixed startup order for subclass activities. onCreate removes the title bar, runs
 * initViews and then initData, and then schedules onDelayedInit to run 80 ms later on the thread
 * that ran onCreate.
 */
package com.talmevex.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * 模板类，业务逻辑的统一执行规范
 * 将执行顺序规范为：
 * <ol>
 * <li>配置公共属性</li>
 * <li>初始化窗体View</li>
 * <li>初始化数据</li>
 * <li>延迟80ms执行</li>
 * </ol>
 */
public abstract class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 配置公共属性
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initViews();

		initData();

		Handler mainHandler = new Handler();
		mainHandler.postDelayed(new DelayedInitTask(this), 80);

		// super.onCreate runs only after both init hooks and the delayed post, so initViews and
		// initData run before the base Activity has finished its own onCreate.
		super.onCreate(savedInstanceState);
	}

	/**
	 * 不保存实例状态
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 初始化View数据
	 */
	protected abstract void initViews();

	/**
	 * 初始化逻辑数据
	 */
	protected abstract void initData();

	/**
	 * 延迟执行的方法，延迟80ms
	 */
	protected abstract void onDelayedInit();
}
