/*
 * Maps four category names, written as escaped strings, to English labels. It also tests the
 * language value stored in PrefsStore under key L against Locale.SIMPLIFIED_CHINESE (zh_CN).
 */
package com.talmevex.labels;

import com.talmevex.cloudconfig.PrefsStore;

import java.util.HashMap;
import java.util.Locale;

public final class CategoryLabels
{
	private static HashMap labelMap = new HashMap(4);

	public static boolean isNonChineseLocale()
	{
		// Also true when nothing is stored, since the default empty string never equals zh_CN.
		return !PrefsStore.getInstance().getString("L", "").equals(Locale.SIMPLIFIED_CHINESE.toString());
	}

	public static String translateCategory(String category)
	{
		// Returns null for any name outside the four keys.
		return (String)labelMap.get(category);
	}

	public static String getOthersLabel()
	{
		return PrefsStore.getInstance().getString("L", "").equals(Locale.SIMPLIFIED_CHINESE.toString()) ? "\u5176\u4ED6" : "Others";
	}


	static
	{
		labelMap.put("\u5de5\u5177", "Utilities");
		labelMap.put("\u751f\u6d3b", "Lifestyle");
		labelMap.put("\u5a31\u4e50", "Entertainment");
		labelMap.put("\u8d44\u8baf\u9605\u8bfb", "News");

	}
}
