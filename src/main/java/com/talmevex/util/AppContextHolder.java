package com.talmevex.util;

import android.content.Context;

/**
 * Holds the application context; SApplication sets it first thing in onCreate.
 */
public class AppContextHolder {
	public static Context appContext;
}
