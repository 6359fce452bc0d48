/*
 * Orders categories by ascending order value, except that the category named
 * AppManager.defaultCategory compares greater and so sorts last. defaultCategory is static and set
 * when AppManager is first constructed.
 */
package com.talmevex.appmanager;

import com.talmevex.appinfo.CategoryInfo;

import java.util.Comparator;

final class CategoryComparator implements Comparator<CategoryInfo> {

	CategoryComparator(AppManager appManager) {
		super();
	}

	@Override
	public final int compare(CategoryInfo category1, CategoryInfo category2) {
		if (category1.name.equals(AppManager.defaultCategory)) {
			return 1;
		} else if (category2.name.equals(AppManager.defaultCategory)) {
			return -1;
		} else {
			if (category1.order < category2.order) {
				return -1;
			} else if (category1.order > category2.order) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
