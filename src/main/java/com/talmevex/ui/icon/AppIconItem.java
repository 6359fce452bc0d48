/*
 * AppInfo subtype whose no-argument constructor adds no state of its own.
 */
package com.talmevex.ui.icon;

import com.talmevex.model.appinfo.AppInfo;

public final class AppIconItem extends AppInfo {
	
	public AppIconItem() {
		IconType type = IconType.ICON_APP;
	}
	
}
