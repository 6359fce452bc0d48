package com.talmevex.ui.common;

/**
 * 延迟调用 {@link BaseActivity#onDelayedInit()}
 */
final class DelayedInitTask implements Runnable {
	/**
	 * The activity stays reachable through this field until the posted task has run.
	 */
	private BaseActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param baseActivity
	 *            the activity
	 */
	DelayedInitTask(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public final void run() {
		activity.onDelayedInit();

	}
}
