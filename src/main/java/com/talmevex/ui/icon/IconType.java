/*
 * Three kinds of icon item; AppIconItem's constructor names ICON_APP.
 */
package com.talmevex.ui.icon;

public enum IconType {
	ICON_APP,
	ICON_ADD,
	ICON_RECOMMENT
}
