package com.talmevex.appmanager;

import com.talmevex.appinfo.CategoryInfo;

import java.util.Comparator;

/**
 * Sorts categories by ascending order and always pushes the default category to the end, whatever
 * its order value.
 */
final class CategoryComparator implements Comparator<CategoryInfo> {

	CategoryComparator(AppManager appManager) {
		super();
	}

	@Override
	public final int compare(CategoryInfo app1, CategoryInfo app2) {
		if (app1.name.equals(AppManager.defaultCategory)) {
			return 1;
		} else if (app2.name.equals(AppManager.defaultCategory)) {
			return -1;
		} else {
			if (app1.order < app2.order) {
				return -1;
			} else if (app1.order > app2.order) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
