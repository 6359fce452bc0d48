/*
 * Orders apps by ascending state; sortClassify uses it to sort each category's apps, keeping equal
 * states in place.
 */
package com.talmevex.appmanager;

import com.talmevex.model.appinfo.AppInfo;

import java.util.Comparator;

final class AppOrderComparator implements Comparator<AppInfo> {

	AppOrderComparator(AppManager appManager) {
		super();
	}

	@Override
	public final int compare(AppInfo app1, AppInfo app2) {
		if (app1.getState() < app2.getState()) {
			return -1;
		} else if (app1.getState() > app2.getState()) {
			return 1;
		}
		return 0;
	}

}
