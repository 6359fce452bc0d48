package com.tencent.a.a.a.a;

import android.content.Context;

/**
 * Holds the application context; SApplication sets it first thing in onCreate.
 */
public class a_2 {
	public static Context a;
}
