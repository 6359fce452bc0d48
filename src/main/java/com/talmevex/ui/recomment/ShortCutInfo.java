package com.talmevex.ui.recomment;

/**
 * 推荐页面的说明文字数据
 * 
 */
public final class ShortCutInfo {

	/**
	 * 文字内容
	 */
	public String title;
	/**
	 * 数量
	 */
	public int count;
	/**
	 * 页面显示的状态
	 */
	public int state;
}
