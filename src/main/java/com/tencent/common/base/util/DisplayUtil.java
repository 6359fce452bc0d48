/*
 * Caches the screen width, height and density in static fields. Whichever getter first finds its
 * field unset reads the context's DisplayMetrics and fills all three. Later calls return those
 * first values, whatever context is passed.
 */
package com.tencent.common.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {
	private static int screenHeight = 0;
	private static int screenWidth = 0;
	private static float screenDensity = 0.0F;

	public static int getScreenWidth(Context context) {
		// Zero marks a width not yet read; the density getter uses <= 0 for the same purpose.
		if (screenWidth == 0) {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;
			screenDensity = displayMetrics.density;
		}
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		if (screenHeight == 0) {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;
			screenDensity = displayMetrics.density;
		}
		return screenHeight;
	}

	public static float getDensity(Context context) {
		if (screenDensity <= 0) {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;
			screenDensity = displayMetrics.density;
		}
		return screenDensity;
	}
}
