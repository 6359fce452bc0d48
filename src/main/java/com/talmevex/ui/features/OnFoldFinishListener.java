package com.talmevex.ui.features;

/**
 * 折叠完成后事件监听
 */
public interface OnFoldFinishListener {
	
	/**
	 * 折叠完成时调用
	 */
	void onFoldFinished();
}
