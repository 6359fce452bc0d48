/*
 * Orders apps by score, highest first; since Collections.sort is stable, apps with equal scores
 * keep their existing order.
 */
package com.talmevex.appmanager;

import com.talmevex.model.appinfo.AppInfo;

import java.util.Comparator;

final class UsageComparator implements Comparator<AppInfo> {

	UsageComparator(AppManager appManager) {
		super();
	}

	@Override
	public final int compare(AppInfo app1, AppInfo app2) {
		if (app1.getScore() > app2.getScore()) {
			return -1;
		} else if (app1.getScore() < app2.getScore()) {
			return +1;
		} else {
			return 0;
		}
	}

}
