package com.tencent.tccsync;

/**
 * Stand-in for the holder of the native cipher library's name. That name is hidden and the
 * library is not part of this project, so there is none to give: get() returns null and
 * AppUtils.loadLibrary(String, Context) loads nothing.
 */
public final class TickRunnable {

	private TickRunnable() {
	}

	public static String get() {
		return null;
	}
}
