/*
 * Stores a category's apps in the category database by package name. Each AppInfo in the list is
 * reduced to getPackageName(), and the resulting names go to CategoryDBHelper in one addApps call.
 */
package com.talmevex.categories;

import com.talmevex.db.CategoryDBHelper;
import com.talmevex.model.appinfo.AppInfo;
import com.tencent.common.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppCategories
{
	public static void addAppsToCategory(String category, ArrayList appList)
	{
		Logger.info("TAG", (new StringBuilder("addAppListIntoCategory category = ")).append(category).toString());
		ArrayList arraylist = new ArrayList();
		AppInfo appinfo;
		for(Iterator iterator = appList.iterator(); iterator.hasNext(); arraylist.add(appinfo.getPackageName()))
		appinfo = (AppInfo)iterator.next();

		CategoryDBHelper.getInstance().addApps(category, arraylist);
	}
}
